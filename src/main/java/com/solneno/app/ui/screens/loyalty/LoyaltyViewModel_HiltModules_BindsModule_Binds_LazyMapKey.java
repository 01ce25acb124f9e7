/*
 * String form of the BindsModule map key, which must equal LoyaltyViewModel's full class name.
 */
package com.solneno.app.ui.screens.loyalty;

public final class LoyaltyViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoyaltyViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.loyalty.LoyaltyViewModel";
}
