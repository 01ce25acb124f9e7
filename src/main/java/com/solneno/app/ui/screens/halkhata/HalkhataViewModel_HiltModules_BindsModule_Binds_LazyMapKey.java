/*
 * String form of the BindsModule map key, which must equal HalkhataViewModel's full class name.
 */
package com.solneno.app.ui.screens.halkhata;

public final class HalkhataViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HalkhataViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.halkhata.HalkhataViewModel";
}
