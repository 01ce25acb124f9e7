/*
 * Holds the same class-name string, here for the lazy class key on KeyModule's provide.
 */
package com.solneno.app.ui.components;

public final class ConnectivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ConnectivityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.components.ConnectivityViewModel";
}
