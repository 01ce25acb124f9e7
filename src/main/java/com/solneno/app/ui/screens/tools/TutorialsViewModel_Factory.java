/*
 * Builds a TutorialsViewModel from a repository that it gets through an injected provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialsViewModel_Factory implements Factory<TutorialsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public TutorialsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public TutorialsViewModel get() {
    // Asks the provider on every call and returns a new view model each time. The scope of the
    // repository binding decides whether instances are shared.
    return newInstance(repoProvider.get());
  }

  public static TutorialsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new TutorialsViewModel_Factory(repoProvider);
  }

  /**
   * Static path for callers that already hold a repository.
   */
  public static TutorialsViewModel newInstance(SolneNoRepository repo) {
    return new TutorialsViewModel(repo);
  }
}
