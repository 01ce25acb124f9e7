/*
 * Turns a per-item key function into an index-based one via items[index].
 */
package com.solneno.app.ui.screens.reports

class PartyStatementPickTabItemKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
