/*
 * Builds DeliveryViewModel for Dagger: get() pulls a SolneNoRepository from the stored provider
 * and passes it to newInstance, which invokes the constructor.
 */
package com.solneno.app.ui.screens.tools;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliveryViewModel_Factory implements Factory<DeliveryViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  public DeliveryViewModel_Factory(Provider<SolneNoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public DeliveryViewModel get() {
    // The provider is consulted on each call, so every get() produces a separate view model.
    return newInstance(repoProvider.get());
  }

  public static DeliveryViewModel_Factory create(Provider<SolneNoRepository> repoProvider) {
    return new DeliveryViewModel_Factory(repoProvider);
  }

  public static DeliveryViewModel newInstance(SolneNoRepository repo) {
    return new DeliveryViewModel(repo);
  }
}
