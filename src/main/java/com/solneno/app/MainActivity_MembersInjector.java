/*
 * Fills MainActivity's two injectable fields. The session store is fetched from its provider right
 * away, while the repository provider is wrapped in a memoizing Lazy, so the repository is only
 * requested when the activity first calls get().
 */
package com.solneno.app;

import com.solneno.app.data.local.SessionStore;
import com.solneno.app.data.repository.SolneNoRepository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SessionStore> sessionProvider;

  private final Provider<SolneNoRepository> repoLazyProvider;

  public MainActivity_MembersInjector(Provider<SessionStore> sessionProvider,
      Provider<SolneNoRepository> repoLazyProvider) {
    this.sessionProvider = sessionProvider;
    this.repoLazyProvider = repoLazyProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<SessionStore> sessionProvider,
      Provider<SolneNoRepository> repoLazyProvider) {
    return new MainActivity_MembersInjector(sessionProvider, repoLazyProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call builds a new DoubleCheck wrapper, so two activity instances hold separate Lazy
    // objects. Each one calls the provider at most once and caches what it returns.
    injectSession(instance, sessionProvider.get());
    injectRepoLazy(instance, DoubleCheck.lazy(repoLazyProvider));
  }

  /**
   * Writes the field directly, so MainActivity.session and repoLazy must stay non-private and
   * MainActivity must stay in this package.
   */
  public static void injectSession(MainActivity instance, SessionStore session) {
    instance.session = session;
  }

  public static void injectRepoLazy(MainActivity instance,
      Lazy<SolneNoRepository> repoLazy) {
    instance.repoLazy = repoLazy;
  }
}
