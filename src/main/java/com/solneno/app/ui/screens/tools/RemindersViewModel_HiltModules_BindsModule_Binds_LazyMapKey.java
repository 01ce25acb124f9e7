package com.solneno.app.ui.screens.tools;

/**
 * String key naming RemindersViewModel for the ViewModel map, plus a typed reference.
 */
public final class RemindersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RemindersViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.RemindersViewModel";
}
