/*
 * Constructs SolneNoRepository instances for the dependency graph from six provider handles: an
 * API client, a DAO, a session store, a JSON codec, a connectivity observer and an Android
 * Context. The instance method get() pulls one value from each provider and passes them to the
 * static newInstance, which calls the repository constructor. The static create() wraps the same
 * providers in a new factory.
 */
package com.solneno.app.data.repository;

import android.content.Context;

import com.solneno.app.data.local.SolneNoDao;
import com.solneno.app.data.local.ConnectivityObserver;
import com.solneno.app.data.local.SessionStore;
import com.solneno.app.data.remote.SolneNoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

/**
 * Builds an SolneNoRepository from six providers. It keeps the providers, not their values, so
 * each get() call resolves all six again.
 */
public final class SolneNoRepository_Factory implements Factory<SolneNoRepository> {
  private final Provider<SolneNoApi> apiProvider;

  private final Provider<SolneNoDao> daoProvider;

  private final Provider<SessionStore> sessionProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<ConnectivityObserver> netProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the six providers and resolves none of them, so building the factory has no side
   * effects. Nothing here checks for null, so a null provider fails only when get() reaches it.
   */
  public SolneNoRepository_Factory(Provider<SolneNoApi> apiProvider,
      Provider<SolneNoDao> daoProvider, Provider<SessionStore> sessionProvider,
      Provider<Json> jsonProvider, Provider<ConnectivityObserver> netProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.sessionProvider = sessionProvider;
    this.jsonProvider = jsonProvider;
    this.netProvider = netProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SolneNoRepository get() {
    // This factory never caches: every call constructs a new repository. The argument order must
    // match the SolneNoRepository constructor.
    return newInstance(apiProvider.get(), daoProvider.get(), sessionProvider.get(), jsonProvider.get(), netProvider.get(), contextProvider.get());
  }

  /**
   * Static route to the constructor that takes the same six providers in the same order and adds
   * no checks or caching.
   */
  public static SolneNoRepository_Factory create(Provider<SolneNoApi> apiProvider,
      Provider<SolneNoDao> daoProvider, Provider<SessionStore> sessionProvider,
      Provider<Json> jsonProvider, Provider<ConnectivityObserver> netProvider,
      Provider<Context> contextProvider) {
    return new SolneNoRepository_Factory(apiProvider, daoProvider, sessionProvider, jsonProvider, netProvider, contextProvider);
  }

  /**
   * Skips the providers for callers that already hold the six values. get() also builds through
   * this single point, so a change to the repository constructor's signature needs edits here and
   * in get().
   */
  public static SolneNoRepository newInstance(SolneNoApi api, SolneNoDao dao,
      SessionStore session, Json json, ConnectivityObserver net, Context context) {
    return new SolneNoRepository(api, dao, session, json, net, context);
  }
}
