/*
 * Registers LoyaltyViewModel in Dagger's class-keyed multibinding maps. BindsModule adds it as a
 * ViewModel entry, and KeyModule adds a boolean entry under the same class key.
 */
package com.solneno.app.ui.screens.loyalty;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoyaltyViewModel_HiltModules {
  private LoyaltyViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoyaltyViewModel.class)
    public abstract ViewModel binds(LoyaltyViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant true, so this map entry carries information only through its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LoyaltyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
