/*
 * Creates SlipSettingsViewModel objects for Dagger from two providers, one for SolneNoRepository
 * and one for SessionStore: create stores both in a new factory, and get takes one value from each
 * and passes them to newInstance.
 */
package com.solneno.app.ui.screens.settings;

import com.solneno.app.data.local.SessionStore;
import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SlipSettingsViewModel_Factory implements Factory<SlipSettingsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  private final Provider<SessionStore> sessionProvider;

  public SlipSettingsViewModel_Factory(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SlipSettingsViewModel get() {
    // Both providers are asked on every call, and the arguments go in repository-then-session
    // order to match the parameters of newInstance and the constructor.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static SlipSettingsViewModel_Factory create(Provider<SolneNoRepository> repoProvider,
      Provider<SessionStore> sessionProvider) {
    return new SlipSettingsViewModel_Factory(repoProvider, sessionProvider);
  }

  public static SlipSettingsViewModel newInstance(SolneNoRepository repo, SessionStore session) {
    return new SlipSettingsViewModel(repo, session);
  }
}
