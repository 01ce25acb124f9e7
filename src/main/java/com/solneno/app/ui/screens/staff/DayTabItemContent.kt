package com.solneno.app.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solneno.app.ui.components.AppCard

/** Day tab LazyColumn item wrapping the "Quick mark" AppCard. */
internal class DayTabItemContent(
    private val vm: AttendanceViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The AppCard content receiver is passed on as the ColumnScope the quick-mark content
        // expects.
        AppCard {
            DayTabQuickMarkContent(vm)(this)
        }
    }
}
