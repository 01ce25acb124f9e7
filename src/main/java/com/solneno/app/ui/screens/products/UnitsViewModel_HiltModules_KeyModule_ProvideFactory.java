/*
 * Hands Dagger the boolean from the UnitsViewModel key module through a single stateless factory
 * object shared by all callers.
 */
package com.solneno.app.ui.screens.products;

import dagger.internal.Factory;

public final class UnitsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UnitsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder creates the instance on first use, and JVM class initialization makes that
    // step thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Forwards to the module method, whose result is always true.
    return UnitsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final UnitsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnitsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
