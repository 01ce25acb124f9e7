package com.solneno.app.ui.screens.pos;

/**
 * A class to hold {@link LazyClassKey} in order to lazily reference {@link
 * PosViewModel} without actually loading the class.
 */
public final class PosViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * lazyClassKeyName must equal PosViewModel's full class name; this typed field keeps that class
   * referenced.
   */
  static PosViewModel keepFieldType;

  // The string version of PosViewModel.class.getName()
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.pos.PosViewModel";
}
