package com.solneno.app.ui.screens.tools;

/**
 * String key naming ReferralViewModel for the ViewModel map, plus a typed reference.
 */
public final class ReferralViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReferralViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.ReferralViewModel";
}
