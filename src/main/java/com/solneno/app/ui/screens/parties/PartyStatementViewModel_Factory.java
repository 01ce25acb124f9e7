/*
 * Builds PartyStatementViewModel objects for Dagger from a repository and a session store. get()
 * asks the repository provider and then the session provider on every call and passes both values
 * to newInstance, which calls the constructor. create() wraps the providers in a new factory, and
 * newInstance builds the view model from values the caller already holds.
 */
package com.solneno.app.ui.screens.parties;

import com.solneno.app.data.local.SessionStore;
import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartyStatementViewModel_Factory implements Factory<PartyStatementViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  private final Provider<SessionStore> sessionProvider;

  public PartyStatementViewModel_Factory(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PartyStatementViewModel get() {
    // Both providers are queried on every call, so sharing depends on how the repository and
    // session are scoped.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static PartyStatementViewModel_Factory create(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    return new PartyStatementViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * The arguments keep the constructor's order: repository first, then session store.
   */
  public static PartyStatementViewModel newInstance(SolneNoRepository repo, SessionStore session) {
    return new PartyStatementViewModel(repo, session);
  }
}
