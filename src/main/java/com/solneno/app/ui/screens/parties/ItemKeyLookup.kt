/*
 * Turns a per-item key function into an index-based lookup over items.
 */
package com.solneno.app.ui.screens.parties

fun itemKeyLookup(
    key: (Any?) -> Any?,
    items: List<Any?>,
): (index: Int) -> Any? {
    return { key(items[it]) }
}
