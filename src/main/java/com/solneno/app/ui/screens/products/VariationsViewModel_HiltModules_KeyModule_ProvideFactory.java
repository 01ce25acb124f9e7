/*
 * Gives Dagger the boolean from the VariationsViewModel key module through one shared factory
 * object that holds no state.
 */
package com.solneno.app.ui.screens.products;

import dagger.internal.Factory;

public final class VariationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VariationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class builds the instance only on first access, and JVM class initialization
    // keeps that step thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the key module method, which always returns true.
    return VariationsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VariationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VariationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
