/*
 * Creates ReportsViewModel objects for Dagger from one SolneNoRepository provider: create wraps
 * the provider in a new factory, and get asks it for a repository and passes that to newInstance.
 */
package com.solneno.app.ui.screens.reports;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public ReportsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ReportsViewModel get() {
    // The provider is asked again on every call rather than once when the factory is built.
    return newInstance(repoProvider.get());
  }

  public static ReportsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new ReportsViewModel_Factory(repoProvider);
  }

  public static ReportsViewModel newInstance(SolneNoRepository repo) {
    return new ReportsViewModel(repo);
  }
}
