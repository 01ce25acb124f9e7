/*
 * Declares two Dagger modules that share the lazy key ChequeViewModel.class. BindsModule maps that
 * key to the injected view model as a ViewModel, and KeyModule maps the same key to true.
 */
package com.solneno.app.ui.screens.tools;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChequeViewModel_HiltModules {
  /**
   * The private constructor keeps this class from being instantiated; it only groups the nested
   * modules.
   */
  private ChequeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChequeViewModel.class)
    public abstract ViewModel binds(ChequeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChequeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
