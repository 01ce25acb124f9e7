package com.solneno.app.ui.screens.products;

/**
 * A class to hold {@link LazyClassKey} in order to lazily reference {@link
 * ProductsViewModel} without actually loading the class.
 */
public final class ProductsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * lazyClassKeyName must equal ProductsViewModel's full class name; this typed field keeps that
   * class referenced.
   */
  static ProductsViewModel keepFieldType;

  // The string version of ProductsViewModel.class.getName()
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.products.ProductsViewModel";
}
