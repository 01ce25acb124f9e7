/*
 * Supplies the Boolean for PartiesViewModel's KeyModule map entry. get() and provide() both return
 * KeyModule.provide(), which is true. create() returns one shared instance.
 */
package com.solneno.app.ui.screens.parties;

import dagger.internal.Factory;

public final class PartiesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PartiesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PartiesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built once, when this class first loads through create(), and the
   * JVM makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final PartiesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartiesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
