/*
 * Turns a list index into the caller's key for that item.
 */
package com.solneno.app.ui.screens.tools

internal class GreetingsKeyAt10(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
