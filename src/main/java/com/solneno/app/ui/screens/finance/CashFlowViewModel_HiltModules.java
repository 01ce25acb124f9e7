/*
 * Registers CashFlowViewModel in two maps keyed by its class name: one binds the injected instance
 * as a ViewModel, the other holds a flag.
 */
package com.solneno.app.ui.screens.finance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({"rawtypes", "cast"})
public final class CashFlowViewModel_HiltModules {
  private CashFlowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger fills the parameter from CashFlowViewModel's own binding; there is no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CashFlowViewModel.class)
    public abstract ViewModel binds(CashFlowViewModel vm);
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
    @LazyClassKey(CashFlowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
