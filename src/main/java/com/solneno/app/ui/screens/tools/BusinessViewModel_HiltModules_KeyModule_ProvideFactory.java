/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. create() hands out the single instance
 * held by InstanceHolder, and get() returns the module's constant through provide().
 */
package com.solneno.app.ui.screens.tools;

import dagger.internal.Factory;

public final class BusinessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BusinessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BusinessViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE once, when this holder is first initialized via create().
   */
  private static final class InstanceHolder {
    private static final BusinessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BusinessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
