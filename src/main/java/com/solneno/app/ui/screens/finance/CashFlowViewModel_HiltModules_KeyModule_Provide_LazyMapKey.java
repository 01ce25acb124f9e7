/*
 * Names CashFlowViewModel as the lazy key for its presence flag.
 */
package com.solneno.app.ui.screens.finance;

@SuppressWarnings({
      "unchecked",
      "rawtypes"
})
public final class CashFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.finance.CashFlowViewModel";

  // Only the declared type matters; it ties this holder to the class.
  static CashFlowViewModel keepFieldType;
}
