/*
 * Holds, as a string, the qualified class name keying ThemeViewModel's KeyModule map entry.
 */
package com.solneno.app.ui.theme;

public final class ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.theme.ThemeViewModel";

  static ThemeViewModel keepFieldType;
}
