/*
 * Models one staff record for kotlinx.serialization; only id and name are required, while the
 * other fields fall back to null, "staff" or 0.0 when absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StaffDto(
    val id: Int,
    val name: String,
    val phone: String? = null,
    val role: String = "staff",
    val designation: String? = null,
    @SerialName("monthly_salary") val monthlySalary: Double = 0.0,
    @SerialName("joined_at") val joinedAt: String? = null,
)
