/*
 * Builds NotesViewModel instances for Dagger. Each get call reads the repository and Context
 * providers and passes both to newInstance, which calls the constructor.
 */
package com.solneno.app.ui.screens.notes;

import android.content.Context;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesViewModel_Factory implements Factory<NotesViewModel> {
  private final Provider<SolneNoRepository> repoProvider;

  private final Provider<Context> appProvider;

  public NotesViewModel_Factory(Provider<SolneNoRepository> repoProvider,
      Provider<Context> appProvider) {
    this.repoProvider = repoProvider;
    this.appProvider = appProvider;
  }

  @Override
  public NotesViewModel get() {
    // The providers are queried on every call, so each get yields a new NotesViewModel.
    return newInstance(repoProvider.get(), appProvider.get());
  }

  public static NotesViewModel_Factory create(Provider<SolneNoRepository> repoProvider,
      Provider<Context> appProvider) {
    return new NotesViewModel_Factory(repoProvider, appProvider);
  }

  /**
   * Constructs from already-resolved dependencies and skips the providers.
   */
  public static NotesViewModel newInstance(SolneNoRepository repo, Context app) {
    return new NotesViewModel(repo, app);
  }
}
