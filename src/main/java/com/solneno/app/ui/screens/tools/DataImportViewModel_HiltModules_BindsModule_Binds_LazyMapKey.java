/*
 * Records DataImportViewModel's qualified name for the BindsModule map key; keepFieldType is never
 * assigned.
 */
package com.solneno.app.ui.screens.tools;

public final class DataImportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.DataImportViewModel";

  static DataImportViewModel keepFieldType;
}
