/*
 * Stores ForecastViewModel's qualified name for the KeyModule map key; keepFieldType is never
 * assigned.
 */
package com.solneno.app.ui.screens.tools;

public final class ForecastViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.ForecastViewModel";

  static ForecastViewModel keepFieldType;
}
