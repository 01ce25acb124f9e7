/*
 * Makes BatchViewModel objects for Dagger. get() fetches a SolneNoRepository from repoProvider on
 * every call and passes it to newInstance, so no view model is reused; create() just wraps the
 * provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchViewModel_Factory implements Factory<BatchViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public BatchViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public BatchViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static BatchViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new BatchViewModel_Factory(repoProvider);
  }

  /**
   * Static, so a view model can be built directly from a repository without holding a factory.
   */
  public static BatchViewModel newInstance(SolneNoRepository repo) {
    return new BatchViewModel(repo);
  }
}
