package com.solneno.app.ui.screens.tools

/** Default per-item lookup that yields no value. */
internal object NullItemKey : Function1<Any?, Any?> {
    /**
     * Always null for every item, so no item ever gets a distinct value.
     */
    override fun invoke(item: Any?): Any? = null
}
