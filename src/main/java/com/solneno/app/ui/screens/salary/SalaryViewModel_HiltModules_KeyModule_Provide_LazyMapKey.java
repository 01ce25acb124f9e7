/*
 * Stores the SalaryViewModel class name as the string for the KeyModule entry's lazy map key.
 */
package com.solneno.app.ui.screens.salary;

public final class SalaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.salary.SalaryViewModel";

  static SalaryViewModel keepFieldType;
}
