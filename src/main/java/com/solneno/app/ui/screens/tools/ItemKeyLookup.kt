/*
 * Maps index `i` to `key(items[i])`, so a per-item key function works on positions. Out-of-range
 * indexes throw.
 */
package com.solneno.app.ui.screens.tools

internal class ItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = key(items[i])
}
