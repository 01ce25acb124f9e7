/*
 * Records HomeAlertsViewModel's qualified name for the KeyModule map key; keepFieldType is never
 * set.
 */
package com.solneno.app.ui.screens.tools;

public final class HomeAlertsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.HomeAlertsViewModel";

  static HomeAlertsViewModel keepFieldType;
}
