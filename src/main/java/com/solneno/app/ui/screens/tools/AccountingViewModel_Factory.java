/*
 * Produces AccountingViewModel instances for Dagger. get() resolves a SolneNoRepository through
 * the held provider and feeds it to newInstance, so repeated calls give separate view models;
 * create() only stores a provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountingViewModel_Factory implements Factory<AccountingViewModel> {
  /**
   * The provider is kept rather than a repository, so resolution happens at each get() call.
   */
  private final Provider<SolneNoRepository> repoProvider;

  public AccountingViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public AccountingViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static AccountingViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new AccountingViewModel_Factory(repoProvider);
  }

  public static AccountingViewModel newInstance(SolneNoRepository repo) {
    return new AccountingViewModel(repo);
  }
}
