/*
 * Builds OrdersViewModel objects for Dagger. get() takes a repository from the single provider on
 * every call and hands it to newInstance, which calls the constructor. create() wraps a provider
 * in a new factory, and newInstance builds the view model from a ready repository.
 */
package com.solneno.app.ui.screens.orders;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrdersViewModel_Factory implements Factory<OrdersViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public OrdersViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OrdersViewModel get() {
    // The provider is queried on each call, so whether the repository is shared depends on how it
    // is scoped.
    return newInstance(repoProvider.get());
  }

  public static OrdersViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new OrdersViewModel_Factory(repoProvider);
  }

  public static OrdersViewModel newInstance(SolneNoRepository repo) {
    return new OrdersViewModel(repo);
  }
}
