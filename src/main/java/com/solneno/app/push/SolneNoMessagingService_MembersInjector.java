/*
 * Sets the repository field on an existing SolneNoMessagingService. injectMembers resolves one
 * SolneNoRepository from the provider and passes it to the static injectRepository, which assigns
 * the field.
 */
package com.solneno.app.push;

import com.solneno.app.data.repository.SolneNoRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields of an SolneNoMessagingService that already exists.
 */
public final class SolneNoMessagingService_MembersInjector implements MembersInjector<SolneNoMessagingService> {
  private final Provider<com.solneno.app.data.repository.SolneNoRepository> repositoryProvider;

  public SolneNoMessagingService_MembersInjector(
      Provider<com.solneno.app.data.repository.SolneNoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SolneNoMessagingService> create(
      Provider<com.solneno.app.data.repository.SolneNoRepository> repositoryProvider) {
    return new SolneNoMessagingService_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SolneNoMessagingService instance) {
    // Resolves the provider at injection time, so the repository object the service receives is
    // the one the provider returns at that moment.
    SolneNoMessagingService_MembersInjector.injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(SolneNoMessagingService instance,
      com.solneno.app.data.repository.SolneNoRepository repository) {
    // Assigns the field directly, so repository must stay visible within this package. The field
    // holds null until this runs, so the service must not read it before injection.
    instance.repository = repository;
  }
}
