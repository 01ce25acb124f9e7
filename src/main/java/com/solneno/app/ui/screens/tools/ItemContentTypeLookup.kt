/*
 * Turns a per-item `contentType` function into one taking an index into `items`. An out-of-range
 * index throws.
 */
package com.solneno.app.ui.screens.tools

internal class ItemContentTypeLookup<K>(
    private val contentType: Function1<K, Any?>,
    private val items: List<K>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
