/*
 * Supplies the Room database by taking a Context from its provider on each get() and passing it to
 * AppModule.database. It caches nothing, so every get() builds through AppModule again.
 */
package com.solneno.app.di;

import android.content.Context;

import com.solneno.app.data.local.SolneNoDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_DatabaseFactory implements Factory<SolneNoDatabase> {
  /**
   * Resolved only when get() runs, not when the factory is constructed.
   */
  private final Provider<Context> contextProvider;

  public AppModule_DatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SolneNoDatabase get() {
    return database(contextProvider.get());
  }

  public static AppModule_DatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_DatabaseFactory(contextProvider);
  }

  /** Delegates to AppModule.database; a null result throws here. */
  public static SolneNoDatabase database(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.database(context));
  }
}
