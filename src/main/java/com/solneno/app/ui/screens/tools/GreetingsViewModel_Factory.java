/*
 * Builds GreetingsViewModel for Dagger: get() draws a SolneNoRepository from the stored provider
 * and passes it to newInstance, which runs the constructor.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GreetingsViewModel_Factory implements Factory<GreetingsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public GreetingsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GreetingsViewModel get() {
    // Each call queries the provider again, so every get() creates a separate view model.
    return newInstance(repoProvider.get());
  }

  public static GreetingsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new GreetingsViewModel_Factory(repoProvider);
  }

  public static GreetingsViewModel newInstance(SolneNoRepository repo) {
    return new GreetingsViewModel(repo);
  }
}
