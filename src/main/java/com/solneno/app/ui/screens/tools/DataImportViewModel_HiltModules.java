/*
 * Pairs two Dagger map contributions under the lazy key DataImportViewModel.class. BindsModule
 * maps the key to the injected view model typed as ViewModel, and KeyModule maps it to true.
 */
package com.solneno.app.ui.screens.tools;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DataImportViewModel_HiltModules {
  /**
   * The private constructor blocks instantiation; this class only groups the two nested modules.
   */
  private DataImportViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DataImportViewModel.class)
    public abstract ViewModel binds(DataImportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DataImportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
