/*
 * Stores ForecastViewModel's qualified name for the BindsModule map key; keepFieldType is never
 * assigned.
 */
package com.solneno.app.ui.screens.tools;

public final class ForecastViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.ForecastViewModel";

  static ForecastViewModel keepFieldType;
}
