/*
 * Registers HalkhataViewModel in Dagger's class-keyed multibinding maps. BindsModule adds it as a
 * ViewModel entry, and KeyModule adds a boolean entry under the same class key.
 */
package com.solneno.app.ui.screens.halkhata;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HalkhataViewModel_HiltModules {
  private HalkhataViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HalkhataViewModel.class)
    public abstract ViewModel binds(HalkhataViewModel vm);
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
    @LazyClassKey(HalkhataViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
