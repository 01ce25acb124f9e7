/*
 * Builds UnitsViewModel objects for Dagger from one repository provider. Each get call creates a
 * new view model, and the static create and newInstance methods let other wiring code make the
 * factory or the view model without going through get.
 */
package com.solneno.app.ui.screens.products;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitsViewModel_Factory implements Factory<UnitsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public UnitsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public UnitsViewModel get() {
    // The provider is asked on every call, so the repository's lifetime follows the provider's
    // scope.
    return newInstance(repoProvider.get());
  }

  public static UnitsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new UnitsViewModel_Factory(repoProvider);
  }

  public static UnitsViewModel newInstance(SolneNoRepository repo) {
    return new UnitsViewModel(repo);
  }
}
