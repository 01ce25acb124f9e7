/*
 * Content-type lambda for a lazy list that reads the item at each index and then returns null, so
 * every item shares one content type.
 */
package com.solneno.app.ui.screens.dashboard

import com.solneno.app.data.remote.dto.DashboardWidgetDto

private class WidgetContentTypeLambda(
    private val items: List<DashboardWidgetDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
