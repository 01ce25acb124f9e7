/*
 * Holds the fully qualified class name that serves as the string key for KeyModule's lazy map
 * entry.
 */
package com.solneno.app.ui.screens.parties;

public final class PartyStatementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PartyStatementViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.parties.PartyStatementViewModel";
}
