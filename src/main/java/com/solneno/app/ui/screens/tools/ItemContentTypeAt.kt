package com.solneno.app.ui.screens.tools

private class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Maps a list index to its item's content type; index must be valid.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
