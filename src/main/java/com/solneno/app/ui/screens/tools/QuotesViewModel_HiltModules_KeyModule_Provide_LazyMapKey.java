/*
 * String key naming QuotesViewModel for the boolean marker map, plus a typed reference.
 */
package com.solneno.app.ui.screens.tools;

public final class QuotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static QuotesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.QuotesViewModel";
}
