/*
 * Declares two Dagger modules that register NewTransactionViewModel under one lazy class key:
 * KeyModule puts a true flag into a Boolean map to mark the class as present, and BindsModule puts
 * the instance, typed as ViewModel, into a ViewModel map.
 */
package com.solneno.app.ui.screens.transactions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewTransactionViewModel_HiltModules {
  private NewTransactionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewTransactionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NewTransactionViewModel.class)
    public abstract ViewModel binds(NewTransactionViewModel viewModel);
  }
}
