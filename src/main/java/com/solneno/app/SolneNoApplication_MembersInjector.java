/*
 * Injects the application object's worker factory and connectivity observer, taking each from its
 * provider immediately when injectMembers runs.
 */
package com.solneno.app;

import androidx.hilt.work.HiltWorkerFactory;

import com.solneno.app.data.local.ConnectivityObserver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SolneNoApplication_MembersInjector implements MembersInjector<SolneNoApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  public SolneNoApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.connectivityProvider = connectivityProvider;
  }

  public static MembersInjector<SolneNoApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    return new SolneNoApplication_MembersInjector(workerFactoryProvider, connectivityProvider);
  }

  @Override
  public void injectMembers(SolneNoApplication instance) {
    // Both values are fetched eagerly, with no Lazy wrapper, so obtaining them happens during
    // application injection. If the worker factory provider throws, neither field is set. If the
    // connectivity provider throws, only workerFactory has been assigned.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectConnectivity(instance, connectivityProvider.get());
  }

  public static void injectWorkerFactory(SolneNoApplication instance,
      HiltWorkerFactory workerFactory) {
    // These direct writes require workerFactory and connectivity to be non-private fields of
    // SolneNoApplication, reachable from this package.
    instance.workerFactory = workerFactory;
  }

  public static void injectConnectivity(SolneNoApplication instance,
      ConnectivityObserver connectivity) {
    instance.connectivity = connectivity;
  }
}
