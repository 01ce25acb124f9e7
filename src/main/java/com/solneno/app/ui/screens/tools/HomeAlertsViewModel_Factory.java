/*
 * Builds HomeAlertsViewModel for Dagger: get() fetches a SolneNoRepository from the stored
 * provider and supplies it to newInstance, which calls the constructor.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeAlertsViewModel_Factory implements Factory<HomeAlertsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public HomeAlertsViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public HomeAlertsViewModel get() {
    // The provider is asked on every call, so each get() yields a new view model and nothing is
    // cached.
    return newInstance(repoProvider.get());
  }

  public static HomeAlertsViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new HomeAlertsViewModel_Factory(repoProvider);
  }

  public static HomeAlertsViewModel newInstance(SolneNoRepository repo) {
    return new HomeAlertsViewModel(repo);
  }
}
