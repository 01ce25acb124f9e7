package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One expense category of the dashboard. */
@Serializable
data class ExpenseSlice(
    val name: String = "",
    val amount: Double = 0.0,
)
