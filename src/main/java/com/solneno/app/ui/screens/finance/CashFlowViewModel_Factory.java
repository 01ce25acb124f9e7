/*
 * Builds CashFlowViewModel from a repository provider: get fetches a SolneNoRepository and passes
 * it to newInstance, so every get yields a new view model.
 */
package com.solneno.app.ui.screens.finance;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CashFlowViewModel_Factory implements Factory<CashFlowViewModel> {
  // A provider rather than a repository, so lookup waits until get.
  private final Provider<SolneNoRepository> repoProvider;

  public CashFlowViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CashFlowViewModel get() {
    // Asks the provider afresh each call; sharing depends on its scope.
    return newInstance(repoProvider.get());
  }

  public static CashFlowViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new CashFlowViewModel_Factory(repoProvider);
  }

  // Lets callers holding a repository skip the provider.
  public static CashFlowViewModel newInstance(SolneNoRepository repo) {
    return new CashFlowViewModel(repo);
  }
}
