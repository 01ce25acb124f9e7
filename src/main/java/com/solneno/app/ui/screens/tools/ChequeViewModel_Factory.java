/*
 * Builds ChequeViewModel for Dagger: get() fetches a SolneNoRepository from the stored provider
 * and passes it to newInstance, which calls the constructor.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChequeViewModel_Factory implements Factory<ChequeViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public ChequeViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ChequeViewModel get() {
    // Each call asks the provider again and returns a fresh view model, so nothing is cached in
    // this factory.
    return newInstance(repoProvider.get());
  }

  public static ChequeViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new ChequeViewModel_Factory(repoProvider);
  }

  public static ChequeViewModel newInstance(SolneNoRepository repo) {
    return new ChequeViewModel(repo);
  }
}
