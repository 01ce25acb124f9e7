/*
 * Registers CustomizeDashboardViewModel in two maps keyed by its class name: one entry supplies
 * the injected instance as a ViewModel, the other a flag.
 */
package com.solneno.app.ui.screens.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({"rawtypes", "cast"})
public final class CustomizeDashboardViewModel_HiltModules {
  private CustomizeDashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the argument from its own binding; the method has no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CustomizeDashboardViewModel.class)
    public abstract ViewModel binds(CustomizeDashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true; readers need only the key to know this class is registered.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CustomizeDashboardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
