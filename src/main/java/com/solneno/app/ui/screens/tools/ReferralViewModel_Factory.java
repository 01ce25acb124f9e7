/*
 * Builds a ReferralViewModel from a repository that it gets through an injected provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReferralViewModel_Factory implements Factory<ReferralViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public ReferralViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ReferralViewModel get() {
    // Queries the provider on every call and returns a fresh view model. The scope of the
    // repository binding decides whether instances are shared.
    return newInstance(repoProvider.get());
  }

  /**
   * Each call to create makes a separate factory.
   */
  public static ReferralViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new ReferralViewModel_Factory(repoProvider);
  }

  public static ReferralViewModel newInstance(SolneNoRepository repo) {
    return new ReferralViewModel(repo);
  }
}
