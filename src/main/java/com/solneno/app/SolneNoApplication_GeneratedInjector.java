/*
 * Component method that field-injects the application object; SingletonC implements it.
 */
package com.solneno.app;

public interface SolneNoApplication_GeneratedInjector {
  void injectSolneNoApplication(SolneNoApplication solneNoApplication);
}
