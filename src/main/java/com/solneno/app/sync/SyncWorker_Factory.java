/*
 * Creates SyncWorker instances from two call-time arguments, a Context and WorkerParameters, and
 * from dependencies taken from providers. get() resolves the API, DAO and JSON providers right
 * away. It wraps the repository provider with DoubleCheck.lazy, so the repository is resolved only
 * if the worker asks for it.
 */
package com.solneno.app.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.solneno.app.data.local.SolneNoDao;
import com.solneno.app.data.remote.SolneNoApi;
import com.solneno.app.data.repository.SolneNoRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class SyncWorker_Factory {
  private final Provider<SolneNoApi> apiProvider;

  private final Provider<SolneNoDao> daoProvider;

  private final Provider<Json> jsonProvider;

  /**
   * Never resolved directly here: get() only wraps it in a Lazy.
   */
  private final Provider<SolneNoRepository> repoLazyProvider;

  public SyncWorker_Factory(Provider<SolneNoApi> apiProvider, Provider<SolneNoDao> daoProvider,
      Provider<Json> jsonProvider, Provider<SolneNoRepository> repoLazyProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.jsonProvider = jsonProvider;
    this.repoLazyProvider = repoLazyProvider;
  }

  public SyncWorker get(Context context, WorkerParameters params) {
    // Makes a new Lazy on each call, so workers do not share one cached lookup. The first get() on
    // that Lazy calls the provider, and later calls return the same value.
    return newInstance(context, params, apiProvider.get(), daoProvider.get(), jsonProvider.get(), DoubleCheck.lazy(repoLazyProvider));
  }

  public static SyncWorker_Factory create(Provider<SolneNoApi> apiProvider,
      Provider<SolneNoDao> daoProvider, Provider<Json> jsonProvider,
      Provider<SolneNoRepository> repoLazyProvider) {
    return new SyncWorker_Factory(apiProvider, daoProvider, jsonProvider, repoLazyProvider);
  }

  /**
   * For values already in hand: the Lazy passed in decides when, if ever, the repository is
   * obtained.
   */
  public static SyncWorker newInstance(Context context, WorkerParameters params, SolneNoApi api,
      SolneNoDao dao, Json json, Lazy<SolneNoRepository> repoLazy) {
    return new SyncWorker(context, params, api, dao, json, repoLazy);
  }
}
