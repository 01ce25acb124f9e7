/*
 * Supplies NewTransactionViewModel instances to Dagger: get() takes a repository from the held
 * provider on each call and passes it to the static newInstance, which create's callers can also
 * use directly.
 */
package com.solneno.app.ui.screens.transactions;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a NewTransactionViewModel from an SolneNoRepository provider.
 */
public final class NewTransactionViewModel_Factory implements Factory<NewTransactionViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public NewTransactionViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public NewTransactionViewModel get() {
    // The provider is asked again on every call, so whether the repository is shared or new is up
    // to the provider, not this factory.
    return newInstance(repoProvider.get());
  }

  public static NewTransactionViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new NewTransactionViewModel_Factory(repoProvider);
  }

  public static NewTransactionViewModel newInstance(SolneNoRepository repo) {
    return new NewTransactionViewModel(repo);
  }
}
