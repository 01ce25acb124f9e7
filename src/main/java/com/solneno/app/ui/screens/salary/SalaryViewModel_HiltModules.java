/*
 * Adds SalaryViewModel to two Dagger map multibindings under the same lazy class key: BindsModule
 * maps the key to the SalaryViewModel instance typed as ViewModel, and KeyModule maps it to the
 * constant true.
 */
package com.solneno.app.ui.screens.salary;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalaryViewModel_HiltModules {
  private SalaryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SalaryViewModel.class)
    public abstract ViewModel binds(SalaryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalaryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
