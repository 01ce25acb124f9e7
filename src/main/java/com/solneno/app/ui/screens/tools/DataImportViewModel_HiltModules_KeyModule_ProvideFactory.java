/*
 * Adapts DataImportViewModel_HiltModules.KeyModule.provide(), which returns true, to Dagger's
 * Factory of Boolean.
 */
package com.solneno.app.ui.screens.tools;

import dagger.internal.Factory;

public final class DataImportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive flag into a Boolean.
    return provide();
  }

  public static DataImportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same instance, which the holder idiom builds on first use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DataImportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DataImportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DataImportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
