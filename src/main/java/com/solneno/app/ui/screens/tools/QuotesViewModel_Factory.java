/*
 * Builds a QuotesViewModel from a repository that it gets through an injected provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuotesViewModel_Factory implements Factory<QuotesViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public QuotesViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public QuotesViewModel get() {
    // Asks the provider on every call and returns a new view model each time. Whether the
    // repository object is shared depends on the scope of its binding.
    return newInstance(repoProvider.get());
  }

  public static QuotesViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new QuotesViewModel_Factory(repoProvider);
  }

  public static QuotesViewModel newInstance(SolneNoRepository repo) {
    return new QuotesViewModel(repo);
  }
}
