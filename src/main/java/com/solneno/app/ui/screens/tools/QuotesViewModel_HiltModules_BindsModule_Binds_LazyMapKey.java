package com.solneno.app.ui.screens.tools;

/**
 * String key naming QuotesViewModel for the ViewModel map, plus a typed field reference.
 */
public final class QuotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static QuotesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.QuotesViewModel";
}
