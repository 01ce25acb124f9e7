/*
 * Supplies TransactionsViewModel instances to Dagger: get() takes a repository from the held
 * provider on each call and passes it to the static newInstance, which create's callers can also
 * use directly.
 */
package com.solneno.app.ui.screens.transactions;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a TransactionsViewModel from an SolneNoRepository provider.
 */
public final class TransactionsViewModel_Factory implements Factory<TransactionsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public TransactionsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public TransactionsViewModel get() {
    // The provider is asked again on every call, so whether the repository is shared or new is up
    // to the provider.
    return newInstance(repoProvider.get());
  }

  public static TransactionsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new TransactionsViewModel_Factory(repoProvider);
  }

  public static TransactionsViewModel newInstance(SolneNoRepository repo) {
    return new TransactionsViewModel(repo);
  }
}
