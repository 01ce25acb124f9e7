package com.solneno.app.ui.screens.sync

/**
 * Maps a lazy-list index to the content type of the record at that index.
 */
class RecordContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // This uses the element at index directly; an out-of-range index throws.
        return contentType(items[index])
    }
}
