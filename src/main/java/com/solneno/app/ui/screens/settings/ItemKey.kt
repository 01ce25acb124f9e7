/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.solneno.app.ui.screens.settings

private class ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = key(items[p1])
}
