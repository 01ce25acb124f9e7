/*
 * Registers BatchViewModel with Hilt through two Dagger map entries sharing one lazy class key.
 * KeyModule's entry is a constant true, and BindsModule's entry is the injected view model exposed
 * as ViewModel.
 */
package com.solneno.app.ui.screens.tools;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BatchViewModel_HiltModules {
  private BatchViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BatchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body: Dagger uses the injected BatchViewModel itself as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BatchViewModel.class)
    public abstract ViewModel binds(BatchViewModel vm);
  }
}
