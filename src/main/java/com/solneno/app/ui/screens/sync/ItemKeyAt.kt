package com.solneno.app.ui.screens.sync

/**
 * Maps a lazy-list index to the key of the item at that index.
 */
class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws, since items[index] is read directly.
        return key(items[index])
    }
}
