/*
 * A content-type function that returns null for every item it is given.
 */
package com.solneno.app.ui.screens.settings

object PlanItemsNullContentType : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
