package com.solneno.app.ui.screens.products;

/**
 * A class to hold {@link LazyClassKey} in order to lazily reference {@link
 * CategoriesViewModel} without actually loading the class.
 */
public final class CategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * lazyClassKeyName must equal CategoriesViewModel's full class name; this typed field keeps that
   * class referenced.
   */
  static CategoriesViewModel keepFieldType;

  // The string version of CategoriesViewModel.class.getName()
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.products.CategoriesViewModel";
}
