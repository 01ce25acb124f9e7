/*
 * Creates BrandsViewModel objects for Dagger from one repository provider. The get method builds a
 * new view model on every call, and the static create and newInstance methods let other wiring
 * code make the factory or the view model directly.
 */
package com.solneno.app.ui.screens.products;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandsViewModel_Factory implements Factory<BrandsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public BrandsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public BrandsViewModel get() {
    // Reads the provider on each call rather than caching it, so scoping is left to the provider.
    return newInstance(repoProvider.get());
  }

  public static BrandsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new BrandsViewModel_Factory(repoProvider);
  }

  public static BrandsViewModel newInstance(SolneNoRepository repo) {
    return new BrandsViewModel(repo);
  }
}
