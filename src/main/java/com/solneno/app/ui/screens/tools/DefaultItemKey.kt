/*
 * Function object that ignores its argument and always returns null.
 */
package com.solneno.app.ui.screens.tools

private object DefaultItemKey : (Any) -> Nothing? {
    override fun invoke(it: Any): Nothing? = null
}
