/*
 * Creates PayMethodsViewModel objects for Dagger from one SolneNoRepository provider: create wraps
 * the provider in a new factory, and get asks it for a repository and passes that to newInstance.
 */
package com.solneno.app.ui.screens.settings;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayMethodsViewModel_Factory implements Factory<PayMethodsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public PayMethodsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PayMethodsViewModel get() {
    // The provider is asked again on every call rather than once when the factory is built.
    return newInstance(repoProvider.get());
  }

  public static PayMethodsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new PayMethodsViewModel_Factory(repoProvider);
  }

  public static PayMethodsViewModel newInstance(SolneNoRepository repo) {
    return new PayMethodsViewModel(repo);
  }
}
