/*
 * Renders one widget row of a lazy list by index, passing first and last position flags plus
 * callbacks that forward the widget's key to the view model for toggling visibility, resizing and
 * moving.
 */
package com.solneno.app.ui.screens.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solneno.app.data.remote.dto.DashboardWidgetDto

private class WidgetItemContent(
    private val items: List<DashboardWidgetDto>,
    private val vm: CustomizeDashboardViewModel,
    private val state: State<CustomizeUiState>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val dto = items[index]
        val isFirst = index == 0
        // isLast is measured against the state's widget list rather than items; with three
        // widgets, only index 2 is last.
        val isLast = index == state.value.widgets.lastIndex
        WidgetRow(
            dto = dto,
            isFirst = isFirst,
            isLast = isLast,
            onToggleVisible = { vm.toggle(dto.key) },
            onSizeChange = { vm.changeSize(dto.key, it) },
            onMove = { vm.move(dto.key, it) },
        )
    }
}
