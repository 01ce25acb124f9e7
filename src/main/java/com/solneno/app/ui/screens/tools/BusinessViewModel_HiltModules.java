/*
 * Registers BusinessViewModel with Hilt using two Dagger map contributions keyed lazily by that
 * class. One contributes a constant true marker, and the other binds the injected view model under
 * the ViewModel type.
 */
package com.solneno.app.ui.screens.tools;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BusinessViewModel_HiltModules {
  private BusinessViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BusinessViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Bodyless: Dagger passes the injected BusinessViewModel straight through as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BusinessViewModel.class)
    public abstract ViewModel binds(BusinessViewModel vm);
  }
}
