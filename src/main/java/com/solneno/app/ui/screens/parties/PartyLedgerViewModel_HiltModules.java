/*
 * Declares two Dagger modules keyed by PartyLedgerViewModel's class. BindsModule puts the view
 * model into a multibound map of ViewModel, and KeyModule puts the constant true into a matching
 * map of Boolean under the same lazy key.
 */
package com.solneno.app.ui.screens.parties;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PartyLedgerViewModel_HiltModules {
  private PartyLedgerViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PartyLedgerViewModel.class)
    public abstract ViewModel binds(PartyLedgerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartyLedgerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
