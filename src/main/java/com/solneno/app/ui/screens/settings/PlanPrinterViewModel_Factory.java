/*
 * Creates PlanPrinterViewModel objects for Dagger from one SolneNoRepository provider: create
 * wraps the provider in a new factory, and get asks it for a repository and passes that to
 * newInstance.
 */
package com.solneno.app.ui.screens.settings;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlanPrinterViewModel_Factory implements Factory<PlanPrinterViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public PlanPrinterViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PlanPrinterViewModel get() {
    // The provider is asked again on every call rather than once when the factory is built.
    return newInstance(repoProvider.get());
  }

  public static PlanPrinterViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new PlanPrinterViewModel_Factory(repoProvider);
  }

  public static PlanPrinterViewModel newInstance(SolneNoRepository repo) {
    return new PlanPrinterViewModel(repo);
  }
}
