package com.solneno.app.ui.screens.pos

// Maps a grid index to the content type of the item at that index.
class PosScreenItemsContentType : (Int) -> Any? {
    constructor(contentType: (Any?) -> Any?,items: List<Any?>)		 { this.contentType = contentType;this.items = items }
    private val contentType: (Any?) -> Any?
    private val items: List<Any?>
    /**
     * Null items reach contentType unchanged; an index outside items throws.
     */
    override fun invoke(index: Int): Any?		 = contentType.invoke(items[index])
}
