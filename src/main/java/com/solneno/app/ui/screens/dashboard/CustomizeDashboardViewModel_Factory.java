/*
 * Builds CustomizeDashboardViewModel from a repository provider: get pulls a SolneNoRepository and
 * passes it to newInstance, which calls the constructor, so every get returns a new view model.
 */
package com.solneno.app.ui.screens.dashboard;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CustomizeDashboardViewModel_Factory implements Factory<CustomizeDashboardViewModel> {
  // Kept as a provider, not a repository, so lookup waits until get is called.
  private final Provider<SolneNoRepository> repoProvider;

  public CustomizeDashboardViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CustomizeDashboardViewModel get() {
    // The repository is fetched per call; whether instances share it depends on the provider's
    // scope.
    return newInstance(repoProvider.get());
  }

  public static CustomizeDashboardViewModel_Factory create(
      Provider<SolneNoRepository> repoProvider) {
    return new CustomizeDashboardViewModel_Factory(repoProvider);
  }

  // Usable directly when a repository is already in hand.
  public static CustomizeDashboardViewModel newInstance(SolneNoRepository repo) {
    return new CustomizeDashboardViewModel(repo);
  }
}
