/*
 * Creates SalaryViewModel objects for Dagger from one SolneNoRepository provider: create wraps the
 * provider in a new factory, and get asks it for a repository and passes that to newInstance.
 */
package com.solneno.app.ui.screens.salary;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalaryViewModel_Factory implements Factory<SalaryViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public SalaryViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SalaryViewModel get() {
    // The provider is asked on every call, so each get builds a new view model.
    return newInstance(repoProvider.get());
  }

  public static SalaryViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new SalaryViewModel_Factory(repoProvider);
  }

  public static SalaryViewModel newInstance(SolneNoRepository repo) {
    return new SalaryViewModel(repo);
  }
}
