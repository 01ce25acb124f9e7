/*
 * Supplies the OkHttpClient binding: get() resolves a Context and then a SessionStore from their
 * providers and hands both to AppModule.INSTANCE.okHttp. The result is null-checked before it is
 * returned.
 */
package com.solneno.app.di;

import android.content.Context;

import com.solneno.app.data.local.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_OkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionStore> sessionProvider;

  /**
   * Only stores the providers. Neither the Context nor the SessionStore is resolved until get()
   * runs.
   */
  public AppModule_OkHttpFactory(Provider<Context> contextProvider,
      Provider<SessionStore> sessionProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OkHttpClient get() {
    return okHttp(contextProvider.get(), sessionProvider.get());
  }

  public static AppModule_OkHttpFactory create(Provider<Context> contextProvider,
      Provider<SessionStore> sessionProvider) {
    return new AppModule_OkHttpFactory(contextProvider, sessionProvider);
  }

  /**
   * Takes values that are already resolved, so it needs no providers. It throws if
   * AppModule.okHttp returns null.
   */
  public static OkHttpClient okHttp(Context context, SessionStore session) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.okHttp(context, session));
  }
}
