/*
 * Names AdvancesViewModel as the lazy key for its ViewModel binding.
 */
package com.solneno.app.ui.screens.finance;

@SuppressWarnings({
      "unchecked",
      "rawtypes"
})
public final class AdvancesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.finance.AdvancesViewModel";

  // Only the declared type matters; it ties this holder to the class.
  static AdvancesViewModel keepFieldType;
}
