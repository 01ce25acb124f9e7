package com.solneno.app.ui.screens.sync

/**
 * Default per-item lambda of the lazy list: yields no value for any item.
 */
object DefaultItemKey : (Any?) -> Any? {

    /**
     * A null key leaves items unkeyed, so the list identifies them by position.
     */
    override fun invoke(item: Any?): Any? = null
}
