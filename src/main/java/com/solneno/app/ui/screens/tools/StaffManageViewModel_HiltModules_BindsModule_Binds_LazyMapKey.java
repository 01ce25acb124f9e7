package com.solneno.app.ui.screens.tools;

/**
 * String key naming StaffManageViewModel for the ViewModel map, plus a typed reference.
 */
public final class StaffManageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StaffManageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.StaffManageViewModel";
}
