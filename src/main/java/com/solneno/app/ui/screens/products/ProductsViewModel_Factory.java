/*
 * Makes ProductsViewModel instances for Dagger from a single repository provider. The get method
 * builds a fresh view model each time it is called, while the static create and newInstance
 * methods let other wiring code build either the factory or the view model directly.
 */
package com.solneno.app.ui.screens.products;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductsViewModel_Factory implements Factory<ProductsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public ProductsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ProductsViewModel get() {
    // The repository comes from the provider at call time and is not held by the factory.
    return newInstance(repoProvider.get());
  }

  public static ProductsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new ProductsViewModel_Factory(repoProvider);
  }

  public static ProductsViewModel newInstance(SolneNoRepository repo) {
    return new ProductsViewModel(repo);
  }
}
