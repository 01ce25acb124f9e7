package com.solneno.app.ui.screens.sync

/**
 * Maps a lazy-list index to the key of the record at that index.
 */
class RecordKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The key lambda cannot return null; an out-of-range index throws.
        return key(items[index])
    }
}
