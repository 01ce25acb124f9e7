/*
 * Turns an item key function into an index lookup over a list.
 */
package com.solneno.app.ui.screens.products

private class ItemKeyLambda(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
