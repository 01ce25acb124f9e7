/*
 * Supplies the constant true for TutorialsViewModel's map key through one shared factory instance.
 */
package com.solneno.app.ui.screens.tools;

import dagger.internal.Factory;

public final class TutorialsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing true yields Boolean.TRUE on every call.
    return provide();
  }

  public static TutorialsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TutorialsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built on the first create call, and the JVM runs class initialization only
   * once.
   */
  private static final class InstanceHolder {
    private static final TutorialsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TutorialsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
