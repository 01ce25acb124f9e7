/*
 * Builds HalkhataViewModel instances for Dagger. create wraps the repository and session
 * providers, and each get call pulls a value from both and passes them to newInstance, which calls
 * the constructor.
 */
package com.solneno.app.ui.screens.halkhata;

import com.solneno.app.data.local.SessionStore;
import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HalkhataViewModel_Factory implements Factory<HalkhataViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  private final Provider<SessionStore> sessionProvider;

  public HalkhataViewModel_Factory(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public HalkhataViewModel get() {
    // Both providers are read again on every call, so each get returns a new HalkhataViewModel.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static HalkhataViewModel_Factory create(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    return new HalkhataViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Constructs from already-resolved dependencies and skips the providers.
   */
  public static HalkhataViewModel newInstance(SolneNoRepository repo, SessionStore session) {
    return new HalkhataViewModel(repo, session);
  }
}
