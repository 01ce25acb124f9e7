/*
 * Immutable snapshot of the day-close screen; loading defaults to true because the view model
 * starts loading when it is created.
 */
package com.solneno.app.ui.screens.finance

import com.solneno.app.data.remote.dto.DayCloseDto
import com.solneno.app.data.remote.dto.RecurringDto

data class DayUi(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val error: String? = null,
    val toast: String? = null,
    val preview: DayCloseDto? = null,
    val recurring: List<RecurringDto> = emptyList(),
    val tab: Int = 0,   // selected tab index
)
