/*
 * Builds InstallmentViewModel for Dagger: get() takes a SolneNoRepository from the stored provider
 * and passes it to newInstance, which calls the constructor.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallmentViewModel_Factory implements Factory<InstallmentViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public InstallmentViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public InstallmentViewModel get() {
    // The provider is queried anew on each call, so every get() produces a fresh view model and
    // none is kept.
    return newInstance(repoProvider.get());
  }

  public static InstallmentViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new InstallmentViewModel_Factory(repoProvider);
  }

  public static InstallmentViewModel newInstance(SolneNoRepository repo) {
    return new InstallmentViewModel(repo);
  }
}
