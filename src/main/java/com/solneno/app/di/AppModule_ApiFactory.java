/*
 * Supplies the SolneNoApi binding: each get() fetches a Retrofit from its provider and hands it to
 * the api method on the singleton AppModule.INSTANCE.
 */
package com.solneno.app.di;

import com.solneno.app.data.remote.SolneNoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ApiFactory implements Factory<SolneNoApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SolneNoApi get() {
    return api(retrofitProvider.get());
  }

  public static AppModule_ApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ApiFactory(retrofitProvider);
  }

  public static SolneNoApi api(Retrofit retrofit) {
    // Throws if the module method returns null, so callers never receive a null API.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.api(retrofit));
  }
}
