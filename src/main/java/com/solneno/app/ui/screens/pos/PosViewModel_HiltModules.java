/*
 * Registers PosViewModel with Hilt's view model multibindings in two Dagger modules that use the
 * same lazy class key.
 */
package com.solneno.app.ui.screens.pos;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PosViewModel_HiltModules {
  private PosViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PosViewModel.class)
    public abstract ViewModel binds(PosViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PosViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
