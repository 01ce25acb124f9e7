package com.solneno.app.ui.screens.tools;

/**
 * String key naming WarehousesViewModel for the ViewModel map, plus a typed reference.
 */
public final class WarehousesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WarehousesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.WarehousesViewModel";
}
