/*
 * Holds the fully qualified class name that serves as the string key for BindsModule's lazy map
 * entry.
 */
package com.solneno.app.ui.screens.notifications;

public final class NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NotificationsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solneno.app.ui.screens.notifications.NotificationsViewModel";
}
