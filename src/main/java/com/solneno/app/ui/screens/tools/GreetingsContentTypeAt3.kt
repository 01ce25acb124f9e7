/*
 * Turns a list index into the caller's content type for that item.
 */
package com.solneno.app.ui.screens.tools

internal class GreetingsContentTypeAt3(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
