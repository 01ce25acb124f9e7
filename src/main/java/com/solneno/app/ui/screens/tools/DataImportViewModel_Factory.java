/*
 * Builds DataImportViewModel for Dagger: get() fetches a SolneNoRepository from the stored
 * provider and hands it to newInstance, which calls the constructor.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataImportViewModel_Factory implements Factory<DataImportViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public DataImportViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public DataImportViewModel get() {
    // The provider is queried on every call, so each get() yields a new view model and none is
    // cached.
    return newInstance(repoProvider.get());
  }

  public static DataImportViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new DataImportViewModel_Factory(repoProvider);
  }

  public static DataImportViewModel newInstance(SolneNoRepository repo) {
    return new DataImportViewModel(repo);
  }
}
