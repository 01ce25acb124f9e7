/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get() and the static provide() both
 * return the module's constant, and create() always hands back the one instance held by
 * InstanceHolder.
 */
package com.solneno.app.ui.screens.sync;

import dagger.internal.Factory;

public final class SyncConflictViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SyncConflictViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SyncConflictViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization, which the JVM runs once on the first create(), builds INSTANCE.
   */
  private static final class InstanceHolder {
    private static final SyncConflictViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SyncConflictViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
