/*
 * Name string for BindsModule's lazy key; the BusinessViewModel field keeps that class referenced.
 */
package com.solneno.app.ui.screens.tools;

public final class BusinessViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.BusinessViewModel";

  static BusinessViewModel keepFieldType;
}
