/*
 * Exposes KeyModule's constant marker as a Dagger Factory of Boolean. create() returns a single
 * shared instance from InstanceHolder, and get() defers to the static provide().
 */
package com.solneno.app.ui.screens.tools;

import dagger.internal.Factory;

public final class AbcViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AbcViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AbcViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created once, when the JVM first initializes this holder through create().
   */
  private static final class InstanceHolder {
    private static final AbcViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AbcViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
