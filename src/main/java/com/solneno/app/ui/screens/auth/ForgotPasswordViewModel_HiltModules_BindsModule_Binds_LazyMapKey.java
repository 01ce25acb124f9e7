/*
 * Names ForgotPasswordViewModel as the lazy key for its ViewModel binding.
 */
package com.solneno.app.ui.screens.auth;

@SuppressWarnings({
      "unchecked",
      "rawtypes"
})
public final class ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.auth.ForgotPasswordViewModel";

  // Only the declared type matters; it ties this holder to the class.
  static ForgotPasswordViewModel keepFieldType;
}
