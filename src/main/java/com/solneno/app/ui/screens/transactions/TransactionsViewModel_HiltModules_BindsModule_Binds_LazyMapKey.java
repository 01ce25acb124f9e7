/*
 * Holds, as a plain string, the qualified class name that keys this view model's BindsModule map
 * entry.
 */
package com.solneno.app.ui.screens.transactions;

public final class TransactionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solneno.app.ui.screens.transactions.TransactionsViewModel";

  static TransactionsViewModel keepFieldType;
}
