/*
 * String form of the KeyModule map key, which must equal NotesViewModel's full class name.
 */
package com.solneno.app.ui.screens.notes;

public final class NotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.notes.NotesViewModel";
}
