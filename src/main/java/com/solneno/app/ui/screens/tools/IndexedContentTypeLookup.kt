/*
 * Maps a list index to the content type of its item; an out-of-range index throws.
 */
package com.solneno.app.ui.screens.tools

private class IndexedContentTypeLookup<T : Any>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
