package com.solneno.app.ui.screens.sync

/**
 * Maps a lazy-list index to the content type of the item at that index.
 */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // This is the same lookup as ItemKeyAt; an out-of-range index throws.
        return contentType(items[index])
    }
}
