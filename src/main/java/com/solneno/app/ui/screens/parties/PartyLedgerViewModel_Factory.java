/*
 * Builds PartyLedgerViewModel objects for Dagger from a repository and a session store. get() asks
 * the repository provider and then the session provider on every call and passes both values to
 * newInstance. create() wraps the providers in a new factory, and newInstance lets callers build
 * from values they already hold.
 */
package com.solneno.app.ui.screens.parties;

import com.solneno.app.data.local.SessionStore;
import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartyLedgerViewModel_Factory implements Factory<PartyLedgerViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  private final Provider<SessionStore> sessionProvider;

  public PartyLedgerViewModel_Factory(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PartyLedgerViewModel get() {
    // Both providers are queried on every call, so sharing of the repository or session depends on
    // their scopes.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static PartyLedgerViewModel_Factory create(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    return new PartyLedgerViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * The arguments keep the constructor's order: repository first, then session store.
   */
  public static PartyLedgerViewModel newInstance(SolneNoRepository repo, SessionStore session) {
    return new PartyLedgerViewModel(repo, session);
  }
}
