/*
 * Creates SyncConflictViewModel for Dagger. get() asks the stored provider for a SolneNoRepository
 * and hands it to newInstance, so each call builds a fresh view model; create() only wraps a
 * provider.
 */
package com.solneno.app.ui.screens.sync;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncConflictViewModel_Factory implements Factory<SyncConflictViewModel> {
  /**
   * The repository is resolved at each get(), not when the factory is made.
   */
  private final Provider<SolneNoRepository> repoProvider;

  public SyncConflictViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SyncConflictViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static SyncConflictViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new SyncConflictViewModel_Factory(repoProvider);
  }

  public static SyncConflictViewModel newInstance(SolneNoRepository repo) {
    return new SyncConflictViewModel(repo);
  }
}
