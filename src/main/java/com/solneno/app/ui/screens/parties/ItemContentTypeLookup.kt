/*
 * Turns a per-item contentType function into an index-based lookup over items.
 */
package com.solneno.app.ui.screens.parties

fun itemContentTypeLookup(
    contentType: (Any?) -> Any?,
    items: List<Any?>,
): (index: Int) -> Any? {
    return { contentType(items[it]) }
}
