package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Installment plans, sales with outstanding dues and the overdue count. */
@Serializable
data class InstallmentIndexDto(
    val plans: List<InstallmentPlanDto> = emptyList(),
    @SerialName("due_sales") val dueSales: List<DueSaleDto> = emptyList(),
    val overdue: Int = 0,
)
