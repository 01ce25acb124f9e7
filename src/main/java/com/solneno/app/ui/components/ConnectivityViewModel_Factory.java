/*
 * Builds a ConnectivityViewModel from one SolneNoRepository. Each get() resolves the repository
 * from its provider and passes it to newInstance, which calls the constructor.
 */
package com.solneno.app.ui.components;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectivityViewModel_Factory implements Factory<ConnectivityViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public ConnectivityViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ConnectivityViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static ConnectivityViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new ConnectivityViewModel_Factory(repoProvider);
  }

  /**
   * Takes the repository directly for callers that already hold one. No null check is made here.
   */
  public static ConnectivityViewModel newInstance(SolneNoRepository repo) {
    return new ConnectivityViewModel(repo);
  }
}
