/*
 * Produces CategoriesViewModel instances for Dagger, building each one from the repository that
 * the stored provider returns. The get method makes a new view model per call, and create and
 * newInstance expose the same steps statically so other wiring code can use them.
 */
package com.solneno.app.ui.screens.products;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesViewModel_Factory implements Factory<CategoriesViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public CategoriesViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // Calls the provider anew each time, so any sharing of the repository depends on the
    // provider's scope.
    return newInstance(repoProvider.get());
  }

  public static CategoriesViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new CategoriesViewModel_Factory(repoProvider);
  }

  public static CategoriesViewModel newInstance(SolneNoRepository repo) {
    return new CategoriesViewModel(repo);
  }
}
