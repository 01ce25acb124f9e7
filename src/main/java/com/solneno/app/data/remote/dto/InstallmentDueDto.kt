package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One due of an installment plan. */
@Serializable
data class InstallmentDueDto(
    val id: Int = 0,
    val seq: Int = 0,
    @SerialName("due_date") val dueDate: String = "",
    val amount: Double = 0.0,
    val remaining: Double = 0.0,
    val status: String = "pending",
)
