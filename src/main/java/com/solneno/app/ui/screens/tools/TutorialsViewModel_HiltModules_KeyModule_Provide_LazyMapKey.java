package com.solneno.app.ui.screens.tools;

/**
 * String key naming TutorialsViewModel for the boolean marker map, plus a typed reference.
 */
public final class TutorialsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TutorialsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.tools.TutorialsViewModel";
}
