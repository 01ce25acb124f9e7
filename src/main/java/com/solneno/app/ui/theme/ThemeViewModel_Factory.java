/*
 * Supplies ThemeViewModel instances to Dagger from two providers, a session store and a
 * repository; get() fetches one of each on every call and passes them to newInstance, whose
 * argument order must match the ThemeViewModel constructor.
 */
package com.solneno.app.ui.theme;

import com.solneno.app.data.local.SessionStore;
import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeViewModel_Factory implements Factory<ThemeViewModel> {
  private final Provider<SessionStore> sessionProvider;

  private final Provider<SolneNoRepository> repoProvider;

  public ThemeViewModel_Factory(Provider<SessionStore> sessionProvider,
      Provider<SolneNoRepository> repoProvider) {
    this.sessionProvider = sessionProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ThemeViewModel get() {
    // The session store is fetched before the repository, and each provider alone decides whether
    // it hands back a shared or a new object.
    return newInstance(sessionProvider.get(), repoProvider.get());
  }

  public static ThemeViewModel_Factory create(Provider<SessionStore> sessionProvider,
      Provider<SolneNoRepository> repoProvider) {
    return new ThemeViewModel_Factory(sessionProvider, repoProvider);
  }

  public static ThemeViewModel newInstance(SessionStore session, SolneNoRepository repo) {
    return new ThemeViewModel(session, repo);
  }
}
