/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.solneno.app.ui.screens.tools

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
