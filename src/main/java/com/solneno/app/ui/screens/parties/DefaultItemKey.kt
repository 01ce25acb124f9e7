package com.solneno.app.ui.screens.parties

// Default per-item lookup for lazy list items: always null.
object DefaultItemKey : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever argument is passed.
     */
    override fun invoke(p1: Any?): Any? = null
}
