package com.solneno.app.ui.screens.pos

// Default per-item mapping for the product grid: every item yields null.
object PosScreenItemsKeyDefault : (Any?) -> Nothing? {
    /**
     * Ignores the item and always returns null, whatever is passed in.
     */
    override fun invoke(item: Any?): Nothing?		 = null
}
