package com.solneno.app.ui.screens.products;

/**
 * A class to hold {@link LazyClassKey} in order to lazily reference {@link
 * VariationsViewModel} without actually loading the class.
 */
public final class VariationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * lazyClassKeyName must equal VariationsViewModel's full class name; this typed field keeps that
   * class referenced.
   */
  static VariationsViewModel keepFieldType;

  // The string version of VariationsViewModel.class.getName()
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.products.VariationsViewModel";
}
