/*
 * Builds a WarehousesViewModel from a repository that it gets through an injected provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WarehousesViewModel_Factory implements Factory<WarehousesViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public WarehousesViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WarehousesViewModel get() {
    // Pulls the repository from the provider on each call and wraps it in a new view model.
    // Nothing is cached here.
    return newInstance(repoProvider.get());
  }

  public static WarehousesViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new WarehousesViewModel_Factory(repoProvider);
  }

  /**
   * Static path for callers that already hold a repository, which skips the provider.
   */
  public static WarehousesViewModel newInstance(SolneNoRepository repo) {
    return new WarehousesViewModel(repo);
  }
}
