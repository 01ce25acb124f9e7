/*
 * Component method that field-injects a MainActivity; ActivityC implements it.
 */
package com.solneno.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
