/*
 * Exposes the presence flag for CustomizeDashboardViewModel as a Factory<Boolean>, forwarding to
 * KeyModule.provide through one shared instance.
 */
package com.solneno.app.ui.screens.dashboard;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CustomizeDashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Each call returns the same object, created once when InstanceHolder is first initialized.
  public static CustomizeDashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CustomizeDashboardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CustomizeDashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomizeDashboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
