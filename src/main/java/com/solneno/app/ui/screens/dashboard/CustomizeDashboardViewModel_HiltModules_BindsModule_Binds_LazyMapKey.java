/*
 * Names CustomizeDashboardViewModel as the lazy key for its ViewModel map entry.
 */
package com.solneno.app.ui.screens.dashboard;

@SuppressWarnings({
      "unchecked",
      "rawtypes"
})
public final class CustomizeDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.dashboard.CustomizeDashboardViewModel";

  // Only the declared type matters; it ties this holder to the class.
  static CustomizeDashboardViewModel keepFieldType;
}
