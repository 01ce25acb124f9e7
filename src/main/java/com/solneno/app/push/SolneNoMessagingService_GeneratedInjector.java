package com.solneno.app.push;

/**
 * Declares injection into an existing SolneNoMessagingService instance, not construction of one.
 */
public interface SolneNoMessagingService_GeneratedInjector {
  void injectSolneNoMessagingService(SolneNoMessagingService solneNoMessagingService);
}
