/*
 * Adapts a per-item content-type function into a lookup by list index.
 */
package com.solneno.app.ui.screens.settings

private class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * An index outside items throws before contentType runs.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
