/*
 * Supplies the Boolean for OrdersViewModel's KeyModule map entry. get() and provide() both return
 * KeyModule.provide(), which is true. create() returns one shared instance.
 */
package com.solneno.app.ui.screens.orders;

import dagger.internal.Factory;

public final class OrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrdersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE when this class is first used, from create(), and class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final OrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
