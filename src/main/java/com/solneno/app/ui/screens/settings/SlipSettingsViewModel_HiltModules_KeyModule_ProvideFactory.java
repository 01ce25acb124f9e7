/*
 * Supplies the SlipSettingsViewModel KeyModule's map value through Dagger's Factory interface: get
 * and provide both return KeyModule.provide, which is true.
 */
package com.solneno.app.ui.screens.settings;

import dagger.internal.Factory;

public final class SlipSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SlipSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SlipSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared factory is built when create first reads INSTANCE, through Java class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final SlipSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SlipSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
