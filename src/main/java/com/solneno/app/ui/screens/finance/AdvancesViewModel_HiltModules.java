/*
 * Registers AdvancesViewModel in two maps keyed by its class name: one binds the injected instance
 * as a ViewModel, the other holds a flag.
 */
package com.solneno.app.ui.screens.finance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({"rawtypes", "cast"})
public final class AdvancesViewModel_HiltModules {
  private AdvancesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger fills the parameter from AdvancesViewModel's own binding; there is no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AdvancesViewModel.class)
    public abstract ViewModel binds(AdvancesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true; only the key records the registration.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AdvancesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
