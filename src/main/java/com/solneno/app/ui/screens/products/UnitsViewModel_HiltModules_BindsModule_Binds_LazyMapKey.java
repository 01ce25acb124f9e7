package com.solneno.app.ui.screens.products;

/**
 * A class to hold {@link LazyClassKey} in order to lazily reference {@link
 * UnitsViewModel} without actually loading the class.
 */
public final class UnitsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * lazyClassKeyName must equal UnitsViewModel's full class name; this typed field keeps that
   * class referenced.
   */
  static UnitsViewModel keepFieldType;

  // The string version of UnitsViewModel.class.getName()
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.products.UnitsViewModel";
}
