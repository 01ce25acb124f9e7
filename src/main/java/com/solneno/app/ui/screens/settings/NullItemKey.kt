/*
 * A function that ignores its argument and always returns null.
 */
package com.solneno.app.ui.screens.settings

private object NullItemKey : (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
