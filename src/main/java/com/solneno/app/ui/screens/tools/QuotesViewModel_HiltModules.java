/*
 * Registers QuotesViewModel under its class key in two maps: once as a ViewModel and once as a
 * constant true marker.
 */
package com.solneno.app.ui.screens.tools;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuotesViewModel_HiltModules {
  /**
   * Private constructors keep these holder classes from being instantiated.
   */
  private QuotesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger places the injected instance itself into the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QuotesViewModel.class)
    public abstract ViewModel binds(QuotesViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuotesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
