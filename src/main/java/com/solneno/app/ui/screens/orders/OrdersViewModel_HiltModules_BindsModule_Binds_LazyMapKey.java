/*
 * Holds the fully qualified class name that serves as the string key for BindsModule's lazy map
 * entry.
 */
package com.solneno.app.ui.screens.orders;

public final class OrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OrdersViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.orders.OrdersViewModel";
}
