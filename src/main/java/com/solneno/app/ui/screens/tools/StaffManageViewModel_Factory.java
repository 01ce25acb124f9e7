/*
 * Builds a StaffManageViewModel from a repository that it gets through an injected provider.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StaffManageViewModel_Factory implements Factory<StaffManageViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public StaffManageViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public StaffManageViewModel get() {
    // Pulls the repository from the provider on each call and wraps it in a new view model.
    // Nothing is cached here.
    return newInstance(repoProvider.get());
  }

  public static StaffManageViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new StaffManageViewModel_Factory(repoProvider);
  }

  /**
   * Static path for callers that already hold a repository, which skips the provider.
   */
  public static StaffManageViewModel newInstance(SolneNoRepository repo) {
    return new StaffManageViewModel(repo);
  }
}
