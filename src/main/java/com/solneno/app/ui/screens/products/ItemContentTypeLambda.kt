/*
 * Adapts an item-based content-type function into an index-based lookup over a list.
 */
package com.solneno.app.ui.screens.products

private class ItemContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
