/*
 * Registers TutorialsViewModel under its class key: once as a ViewModel and once as a constant
 * true marker.
 */
package com.solneno.app.ui.screens.tools;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TutorialsViewModel_HiltModules {
  private TutorialsViewModel_HiltModules() {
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
    @LazyClassKey(TutorialsViewModel.class)
    public abstract ViewModel binds(TutorialsViewModel viewModel);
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
    @LazyClassKey(TutorialsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
