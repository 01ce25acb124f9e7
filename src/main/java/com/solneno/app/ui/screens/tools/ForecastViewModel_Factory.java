/*
 * Builds ForecastViewModel for Dagger: get() obtains a SolneNoRepository from the stored provider
 * and hands it to newInstance, which calls the constructor.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForecastViewModel_Factory implements Factory<ForecastViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public ForecastViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ForecastViewModel get() {
    // Because the provider is asked anew on each call, every get() returns a fresh view model.
    return newInstance(repoProvider.get());
  }

  public static ForecastViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new ForecastViewModel_Factory(repoProvider);
  }

  public static ForecastViewModel newInstance(SolneNoRepository repo) {
    return new ForecastViewModel(repo);
  }
}
