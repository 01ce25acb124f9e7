/*
 * Maps every item to a null content type through one shared instance.
 */
package com.solneno.app.ui.screens.tools

object BrandDefaultContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
