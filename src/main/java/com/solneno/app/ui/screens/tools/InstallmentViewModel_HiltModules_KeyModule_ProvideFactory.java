/*
 * Supplies the boolean from InstallmentViewModel's key module through one shared, stateless
 * factory instance.
 */
package com.solneno.app.ui.screens.tools;

import dagger.internal.Factory;

public final class InstallmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Calls the static provider again on every get and autoboxes the primitive result.
    return provide();
  }

  public static InstallmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InstallmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built on the first create call, and the JVM runs class initialization only
   * once.
   */
  private static final class InstanceHolder {
    private static final InstallmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstallmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
