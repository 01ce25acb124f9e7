/*
 * Supplies BusinessCardViewModel instances to Dagger. get() asks repoProvider for a
 * SolneNoRepository and hands it to newInstance, so each call returns a new view model; create()
 * just builds a factory around a provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessCardViewModel_Factory implements Factory<BusinessCardViewModel> {
  /**
   * Kept as a provider, so the repository is obtained at each get(), not at construction.
   */
  private final Provider<SolneNoRepository> repoProvider;

  public BusinessCardViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public BusinessCardViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static BusinessCardViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new BusinessCardViewModel_Factory(repoProvider);
  }

  public static BusinessCardViewModel newInstance(SolneNoRepository repo) {
    return new BusinessCardViewModel(repo);
  }
}
