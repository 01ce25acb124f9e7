package com.solneno.app.ui.screens.sync

/**
 * Default content type lambda of the lazy list: no content type for any item.
 */
object DefaultContentType : (Any?) -> Any? {

    /**
     * Every item gets null, so all items share one content type for reuse.
     */
    override fun invoke(item: Any?): Any? = null
}
