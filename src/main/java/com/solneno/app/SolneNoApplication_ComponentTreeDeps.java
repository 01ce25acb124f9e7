/*
 * Declares no members, so it carries meaning only through its type name.
 */
package com.solneno.app;

public final class SolneNoApplication_ComponentTreeDeps {
}
