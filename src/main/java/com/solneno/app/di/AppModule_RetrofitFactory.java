/*
 * Supplies Retrofit by pulling an OkHttpClient and a Json from their providers on each get() and
 * passing both to AppModule.retrofit. The static retrofit method does the same with values the
 * caller already holds.
 */
package com.solneno.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_RetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpProvider;

  private final Provider<Json> jsonProvider;

  public AppModule_RetrofitFactory(Provider<OkHttpClient> okHttpProvider,
      Provider<Json> jsonProvider) {
    this.okHttpProvider = okHttpProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are asked on every call, the client first; nothing is cached here.
    return retrofit(okHttpProvider.get(), jsonProvider.get());
  }

  public static AppModule_RetrofitFactory create(Provider<OkHttpClient> okHttpProvider,
      Provider<Json> jsonProvider) {
    return new AppModule_RetrofitFactory(okHttpProvider, jsonProvider);
  }

  /** Delegates to AppModule.retrofit; a null result throws here. */
  public static Retrofit retrofit(OkHttpClient okHttp, Json json) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.retrofit(okHttp, json));
  }
}
