/*
 * Builds PartiesViewModel objects for Dagger. get() takes a repository from the provider on every
 * call and hands it to newInstance, which calls the constructor. create() wraps a provider in a
 * new factory, and newInstance builds the view model directly from a ready repository.
 */
package com.solneno.app.ui.screens.parties;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartiesViewModel_Factory implements Factory<PartiesViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public PartiesViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PartiesViewModel get() {
    // The provider is queried each time, so whether instances are shared depends on the provider's
    // scope.
    return newInstance(repoProvider.get());
  }

  public static PartiesViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new PartiesViewModel_Factory(repoProvider);
  }

  public static PartiesViewModel newInstance(SolneNoRepository repo) {
    return new PartiesViewModel(repo);
  }
}
