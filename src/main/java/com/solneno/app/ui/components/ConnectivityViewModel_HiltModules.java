/*
 * Groups two modules that register ConnectivityViewModel under the same lazy class key in two
 * maps. One binds the class as a ViewModel, and the other maps the key to a constant true.
 */
package com.solneno.app.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConnectivityViewModel_HiltModules {
  /**
   * Private, because the class only groups the nested modules.
   */
  private ConnectivityViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConnectivityViewModel.class)
    public abstract ViewModel binds(ConnectivityViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConnectivityViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
