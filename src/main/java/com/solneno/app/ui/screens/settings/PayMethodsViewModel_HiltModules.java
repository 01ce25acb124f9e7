/*
 * Adds PayMethodsViewModel to two Dagger map multibindings under the same lazy class key:
 * BindsModule maps the key to the PayMethodsViewModel instance typed as ViewModel, and KeyModule
 * maps it to the constant true.
 */
package com.solneno.app.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PayMethodsViewModel_HiltModules {
  private PayMethodsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PayMethodsViewModel.class)
    public abstract ViewModel binds(PayMethodsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PayMethodsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
