/*
 * Exposes KeyModule's true flag as a Dagger Factory; create returns one shared instance kept in a
 * nested holder class, which the JVM initialises on first access, and get autoboxes the static
 * provide result into a Boolean.
 */
package com.solneno.app.ui.screens.warranty;

import dagger.internal.Factory;

public final class WarrantyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WarrantyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WarrantyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final WarrantyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WarrantyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
