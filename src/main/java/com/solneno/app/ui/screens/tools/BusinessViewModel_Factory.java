/*
 * Creates BusinessViewModel objects for Dagger. Each get() obtains a SolneNoRepository from the
 * stored provider and passes it to newInstance, giving a fresh view model per call; create() only
 * wraps a provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessViewModel_Factory implements Factory<BusinessViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public BusinessViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public BusinessViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static BusinessViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new BusinessViewModel_Factory(repoProvider);
  }

  /**
   * Static, so a view model can be constructed from a repository without a factory instance.
   */
  public static BusinessViewModel newInstance(SolneNoRepository repo) {
    return new BusinessViewModel(repo);
  }
}
