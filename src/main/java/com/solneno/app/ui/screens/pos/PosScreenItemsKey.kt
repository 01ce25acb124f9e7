package com.solneno.app.ui.screens.pos

// Maps a grid index to the key of the item at that index.
class PosScreenItemsKey : (Int) -> Any {
    constructor(key: (Any?) -> Any,items: List<Any?>)		 { this.key = key;this.items = items }
    private val key: (Any?) -> Any
    private val items: List<Any?>
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any		 = key.invoke(items[index])
}
