/*
 * Registers SyncConflictViewModel in two Dagger maps keyed lazily by that class. KeyModule puts in
 * a constant true marker, and BindsModule exposes the injected view model under the ViewModel
 * type.
 */
package com.solneno.app.ui.screens.sync;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SyncConflictViewModel_HiltModules {
  private SyncConflictViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SyncConflictViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SyncConflictViewModel.class)
    public abstract ViewModel binds(SyncConflictViewModel vm);
  }
}
