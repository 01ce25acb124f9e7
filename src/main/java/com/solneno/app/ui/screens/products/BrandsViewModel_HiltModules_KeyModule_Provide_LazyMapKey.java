package com.solneno.app.ui.screens.products;

/**
 * A class to hold {@link LazyClassKey} in order to lazily reference {@link
 * BrandsViewModel} without actually loading the class.
 */
public final class BrandsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * lazyClassKeyName must equal BrandsViewModel's full class name; this typed field keeps that
   * class referenced.
   */
  static BrandsViewModel keepFieldType;

  // The string version of BrandsViewModel.class.getName()
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.products.BrandsViewModel";
}
