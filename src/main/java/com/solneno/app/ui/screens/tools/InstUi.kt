/*
 * Holds installment screen state as one immutable value: plans, due sales and status.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.DueSaleDto
import com.solneno.app.data.remote.dto.InstallmentPlanDto

/**
 * loading defaults to true, so new instances start loading.
 */
data class InstUi(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val plans: List<InstallmentPlanDto> = emptyList(),
    val dueSales: List<DueSaleDto> = emptyList(),
    val overdue: Int = 0,
    val saving: Boolean = false,
)
