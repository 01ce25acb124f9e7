/*
 * Builds NotificationsViewModel objects for Dagger. get() asks the repository provider and then
 * the Context provider for a value on every call and passes both to newInstance, which calls the
 * constructor with the repository first and the Context second. create() wraps the two providers
 * in a new factory, and newInstance builds the view model from values the caller already holds.
 */
package com.solneno.app.ui.screens.notifications;

import android.content.Context;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  private final Provider<Context> contextProvider;

  public NotificationsViewModel_Factory(Provider<SolneNoRepository> repoProvider,
      Provider<Context> contextProvider) {
    this.repoProvider = repoProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Scope is decided by the providers, not here: each call gets whatever instances they return.
   */
  @Override
  public NotificationsViewModel get() {
    return newInstance(repoProvider.get(), contextProvider.get());
  }

  public static NotificationsViewModel_Factory create(Provider<SolneNoRepository> repoProvider,
      Provider<Context> contextProvider) {
    return new NotificationsViewModel_Factory(repoProvider, contextProvider);
  }

  public static NotificationsViewModel newInstance(SolneNoRepository repo, Context context) {
    return new NotificationsViewModel(repo, context);
  }
}
