/*
 * Holds one staff salary record in serialized form, mapping snake_case keys to Kotlin properties
 * and filling in fields the payload leaves out.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and staff_name have no defaults, so decoding fails when either key is missing; the other
 * fields fall back to zero amounts, empty labels, null, "cash" or "paid".
 */
@Serializable
data class SalaryDto(
    val id: Int,
    @SerialName("user_id") val userId: Int? = null,
    @SerialName("staff_name") val staffName: String,
    val designation: String? = null,
    val period: String = "",
    @SerialName("period_label") val periodLabel: String = "",
    val date: String? = null,
    val basic: Double = 0.0,
    val allowance: Double = 0.0,
    val bonus: Double = 0.0,
    val overtime: Double = 0.0,
    val deduction: Double = 0.0,
    val advance: Double = 0.0,
    val net: Double = 0.0,
    val paid: Double = 0.0,
    val due: Double = 0.0,
    @SerialName("payment_method") val paymentMethod: String = "cash",
    val status: String = "paid",
    @SerialName("status_label") val statusLabel: String = "",
    val note: String? = null
)
