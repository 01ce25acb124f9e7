/*
 * Maps a list index to the key of its item; an out-of-range index throws.
 */
package com.solneno.app.ui.screens.tools

private class IndexedKeyLookup<T : Any>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
