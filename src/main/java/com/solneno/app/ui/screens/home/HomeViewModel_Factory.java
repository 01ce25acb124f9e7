/*
 * Builds HomeViewModel instances for Dagger. Each get call reads the repository and Context
 * providers and passes the results to newInstance, which calls the constructor.
 */
package com.solneno.app.ui.screens.home;

import android.content.Context;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  private final Provider<Context> appContextProvider;

  public HomeViewModel_Factory(Provider<SolneNoRepository> repoProvider,
      Provider<Context> appContextProvider) {
    this.repoProvider = repoProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public HomeViewModel get() {
    // The providers are queried on every call, so each get yields a new HomeViewModel.
    return newInstance(repoProvider.get(), appContextProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<SolneNoRepository> repoProvider,
      Provider<Context> appContextProvider) {
    return new HomeViewModel_Factory(repoProvider, appContextProvider);
  }

  /**
   * Constructs from already-resolved dependencies and skips the providers.
   */
  public static HomeViewModel newInstance(SolneNoRepository repo, Context appContext) {
    return new HomeViewModel(repo, appContext);
  }
}
