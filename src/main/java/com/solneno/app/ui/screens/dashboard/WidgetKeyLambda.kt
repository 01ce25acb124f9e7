/*
 * Adapts a key function taking an index and an item into the index-only key lambda a lazy list
 * expects.
 */
package com.solneno.app.ui.screens.dashboard

import com.solneno.app.data.remote.dto.DashboardWidgetDto

private class WidgetKeyLambda(
    private val key: (Int, DashboardWidgetDto) -> Any,
    private val items: List<DashboardWidgetDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
