/*
 * Registers NotesViewModel in Dagger's class-keyed multibinding maps. BindsModule adds it as a
 * ViewModel entry, and KeyModule adds a boolean entry under the same class key.
 */
package com.solneno.app.ui.screens.notes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotesViewModel_HiltModules {
  private NotesViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotesViewModel.class)
    public abstract ViewModel binds(NotesViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant true, so this map entry carries information only through its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NotesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
