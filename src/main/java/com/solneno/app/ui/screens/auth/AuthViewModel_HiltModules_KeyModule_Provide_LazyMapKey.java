/*
 * Holds the string key used for AuthViewModel's presence flag entry.
 */
package com.solneno.app.ui.screens.auth;

@SuppressWarnings({
      "unchecked",
      "rawtypes"
})
public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Must equal the class's full name, package included.
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.auth.AuthViewModel";

  static AuthViewModel keepFieldType;
}
