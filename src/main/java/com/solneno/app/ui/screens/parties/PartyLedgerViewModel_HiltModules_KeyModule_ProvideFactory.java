/*
 * Supplies the Boolean for PartyLedgerViewModel's KeyModule map entry. get() and provide() both
 * return KeyModule.provide(), which is true. create() returns one shared instance.
 */
package com.solneno.app.ui.screens.parties;

import dagger.internal.Factory;

public final class PartyLedgerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PartyLedgerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PartyLedgerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created once, on the first call to create(), and the JVM's class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final PartyLedgerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartyLedgerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
