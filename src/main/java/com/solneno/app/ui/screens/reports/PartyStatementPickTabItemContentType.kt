/*
 * Adapts a per-item contentType function to a lookup by index into items.
 */
package com.solneno.app.ui.screens.reports

class PartyStatementPickTabItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
