/*
 * Stores CatalogViewModel's fully qualified name as a string map key; keepFieldType is never
 * assigned here.
 */
package com.solneno.app.ui.screens.tools;

public final class CatalogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.CatalogViewModel";

  static CatalogViewModel keepFieldType;
}
