/*
 * Builds PosViewModel instances for Dagger from two injected providers, one for the repository and
 * one for the session store. Each get call asks both providers again and passes the results to
 * newInstance, so whether the view model shares those dependencies depends on how the providers
 * are scoped.
 */
package com.solneno.app.ui.screens.pos;

import com.solneno.app.data.local.SessionStore;
import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PosViewModel_Factory implements Factory<PosViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  private final Provider<SessionStore> sessionProvider;

  public PosViewModel_Factory(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PosViewModel get() {
    // The repository is fetched before the session store, in the same order as the constructor
    // parameters.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static PosViewModel_Factory create(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    return new PosViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Lets other wiring code build the view model from ready-made dependencies without any provider.
   */
  public static PosViewModel newInstance(SolneNoRepository repo, SessionStore session) {
    return new PosViewModel(repo, session);
  }
}
