/*
 * Registers AttendanceViewModel with Hilt through two Dagger map contributions under the same lazy
 * class key. KeyModule adds a constant boolean entry, and BindsModule adds the injected view model
 * as a ViewModel value.
 */
package com.solneno.app.ui.screens.staff;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AttendanceViewModel_HiltModules {
  private AttendanceViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AttendanceViewModel.class)
    public static boolean provide() {
      // The value is a constant, so an entry conveys information only through its class key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AttendanceViewModel.class)
    public abstract ViewModel binds(AttendanceViewModel vm);
  }
}
