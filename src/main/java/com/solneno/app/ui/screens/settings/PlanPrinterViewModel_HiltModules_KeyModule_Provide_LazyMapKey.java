/*
 * Stores the PlanPrinterViewModel class name as the string for the KeyModule entry's lazy map key.
 */
package com.solneno.app.ui.screens.settings;

public final class PlanPrinterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.settings.PlanPrinterViewModel";

  static PlanPrinterViewModel keepFieldType;
}
