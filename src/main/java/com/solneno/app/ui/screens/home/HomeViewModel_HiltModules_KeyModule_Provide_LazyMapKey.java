/*
 * String form of the KeyModule map key, which must equal HomeViewModel's full class name.
 */
package com.solneno.app.ui.screens.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.home.HomeViewModel";
}
