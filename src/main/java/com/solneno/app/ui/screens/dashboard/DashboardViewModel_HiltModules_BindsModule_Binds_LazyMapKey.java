/*
 * Names DashboardViewModel as the lazy key for its ViewModel binding.
 */
package com.solneno.app.ui.screens.dashboard;

@SuppressWarnings({
      "unchecked",
      "rawtypes"
})
public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.dashboard.DashboardViewModel";

  // Only the declared type matters; it ties this holder to the class.
  static DashboardViewModel keepFieldType;
}
