/*
 * Supplies Json from AppModule.json. With no inputs, every create() returns the same factory, and
 * each get() asks AppModule for a new Json.
 */
package com.solneno.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class AppModule_JsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return json();
  }

  public static AppModule_JsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /** Delegates to AppModule.json; a null result throws here. */
  public static Json json() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.json());
  }

  /**
   * The JVM creates INSTANCE on first use of this holder class, under its thread-safe class
   * initialisation.
   */
  private static final class InstanceHolder {
    static final AppModule_JsonFactory INSTANCE = new AppModule_JsonFactory();
  }
}
