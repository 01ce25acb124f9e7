/*
 * Gives a lazy list the content type of the item at a position, by passing that item to a wrapped
 * function.
 */
package com.solneno.app.ui.screens.settings

class PlanItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
