/*
 * Holds ChequeViewModel's qualified name for the KeyModule map key; keepFieldType stays
 * unassigned.
 */
package com.solneno.app.ui.screens.tools;

public final class ChequeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.ChequeViewModel";

  static ChequeViewModel keepFieldType;
}
