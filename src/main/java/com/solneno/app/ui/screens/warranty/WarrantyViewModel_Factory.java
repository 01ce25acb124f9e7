/*
 * Supplies WarrantyViewModel instances to Dagger: get() takes a repository from the held provider
 * on each call and passes it to the static newInstance, which create's callers can also use
 * directly.
 */
package com.solneno.app.ui.screens.warranty;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a WarrantyViewModel from an SolneNoRepository provider.
 */
public final class WarrantyViewModel_Factory implements Factory<WarrantyViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public WarrantyViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WarrantyViewModel get() {
    // The provider is asked again on every call, so whether the repository is shared or new is up
    // to the provider.
    return newInstance(repoProvider.get());
  }

  public static WarrantyViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new WarrantyViewModel_Factory(repoProvider);
  }

  public static WarrantyViewModel newInstance(SolneNoRepository repo) {
    return new WarrantyViewModel(repo);
  }
}
