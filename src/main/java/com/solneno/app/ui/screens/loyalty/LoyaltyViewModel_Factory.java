/*
 * Builds LoyaltyViewModel instances for Dagger from a single repository provider. get resolves
 * that provider on each call and hands the result to newInstance.
 */
package com.solneno.app.ui.screens.loyalty;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoyaltyViewModel_Factory implements Factory<LoyaltyViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public LoyaltyViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public LoyaltyViewModel get() {
    // A new LoyaltyViewModel is built on every call, with the repository read again from the
    // provider.
    return newInstance(repoProvider.get());
  }

  public static LoyaltyViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new LoyaltyViewModel_Factory(repoProvider);
  }

  /**
   * Constructs from an already-resolved repository and skips the provider.
   */
  public static LoyaltyViewModel newInstance(SolneNoRepository repo) {
    return new LoyaltyViewModel(repo);
  }
}
