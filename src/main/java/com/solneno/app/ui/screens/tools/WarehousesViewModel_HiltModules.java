/*
 * Registers WarehousesViewModel under its class key: once as a ViewModel and once as a constant
 * true marker.
 */
package com.solneno.app.ui.screens.tools;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WarehousesViewModel_HiltModules {
  private WarehousesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger puts the injected instance itself into the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WarehousesViewModel.class)
    public abstract ViewModel binds(WarehousesViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    /**
     * The constructor is private because provide is static, so no instance of the module is
     * needed.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WarehousesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
