/*
 * Creates VariationsViewModel instances for Dagger from the repository that one stored provider
 * returns. The get method makes a new view model on each call, while create and newInstance offer
 * the same steps as static methods so other wiring code can use them.
 */
package com.solneno.app.ui.screens.products;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VariationsViewModel_Factory implements Factory<VariationsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public VariationsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VariationsViewModel get() {
    // Gets the repository from the provider at call time, so sharing depends on the provider's
    // scope and not on this factory.
    return newInstance(repoProvider.get());
  }

  public static VariationsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new VariationsViewModel_Factory(repoProvider);
  }

  public static VariationsViewModel newInstance(SolneNoRepository repo) {
    return new VariationsViewModel(repo);
  }
}
