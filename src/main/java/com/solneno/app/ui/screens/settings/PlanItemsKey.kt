/*
 * Turns a list position into a stable key by applying the wrapped key function to the item there.
 */
package com.solneno.app.ui.screens.settings

class PlanItemsKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        return key.invoke(items[p1])
    }
}
