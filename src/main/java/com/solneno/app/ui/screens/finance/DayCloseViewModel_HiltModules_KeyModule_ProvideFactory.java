/*
 * Serves DayCloseViewModel's presence flag as a Factory<Boolean>, delegating to KeyModule.provide
 * via one shared instance.
 */
package com.solneno.app.ui.screens.finance;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DayCloseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Returns one instance, built when InstanceHolder first initializes, which is thread-safe.
  public static DayCloseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DayCloseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DayCloseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DayCloseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
