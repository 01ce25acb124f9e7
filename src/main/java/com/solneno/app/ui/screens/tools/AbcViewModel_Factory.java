/*
 * Builds AbcViewModel objects for Dagger. Each get() pulls a SolneNoRepository from repoProvider
 * and passes it to newInstance, yielding a new view model per call, while create() merely wraps
 * the provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbcViewModel_Factory implements Factory<AbcViewModel> {
  /**
   * Stored unresolved; nothing is fetched until get() runs.
   */
  private final Provider<SolneNoRepository> repoProvider;

  public AbcViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public AbcViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static AbcViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new AbcViewModel_Factory(repoProvider);
  }

  public static AbcViewModel newInstance(SolneNoRepository repo) {
    return new AbcViewModel(repo);
  }
}
