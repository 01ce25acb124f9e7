/*
 * Immutable snapshot of the dashboard screen's state, replaced by a modified copy on each change.
 */
package com.solneno.app.ui.screens.dashboard

import com.solneno.app.data.remote.dto.DashboardConfigDto
import com.solneno.app.data.remote.dto.PendingPlanDto

/**
 * The defaults describe the first load: loading is on and the range is "this_month".
 */
data class DashboardUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val config: DashboardConfigDto? = null,
    val businessName: String = "",
    val range: String = "this_month",
    // Pending plan application, if any.
    val pendingPlan: PendingPlanDto? = null
)
