/*
 * Holds the name string behind KeyModule's lazy class key; it must equal SyncConflictViewModel's
 * fully qualified name.
 */
package com.solneno.app.ui.screens.sync;

public final class SyncConflictViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.sync.SyncConflictViewModel";

  static SyncConflictViewModel keepFieldType;
}
