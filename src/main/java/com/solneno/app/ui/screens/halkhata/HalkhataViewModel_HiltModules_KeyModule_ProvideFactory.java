/*
 * Supplies KeyModule's boolean to Dagger as a Factory. create hands out one shared instance, and
 * get boxes the value that provide returns.
 */
package com.solneno.app.ui.screens.halkhata;

import dagger.internal.Factory;

public final class HalkhataViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HalkhataViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HalkhataViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates INSTANCE on the first create call, and class initialization makes that
   * happen only once.
   */
  private static final class InstanceHolder {
    private static final HalkhataViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HalkhataViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
