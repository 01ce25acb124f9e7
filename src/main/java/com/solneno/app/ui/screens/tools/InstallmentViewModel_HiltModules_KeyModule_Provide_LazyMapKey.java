/*
 * Names InstallmentViewModel as a string map key and keeps a typed reference to that class.
 */
package com.solneno.app.ui.screens.tools;

public final class InstallmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InstallmentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.InstallmentViewModel";
}
