/*
 * Holds one period's attendance counts decoded with kotlinx.serialization; every field has a
 * default, so absent JSON keys still decode.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only deductDays is renamed, from the JSON key deduct_days, and it is a Double, so it can hold
 * fractional days.
 */
@Serializable
data class AttendanceSummary(
    val period: String = "",
    val present: Int = 0,
    val half: Int = 0,
    val leave: Int = 0,
    val absent: Int = 0,
    val holiday: Int = 0,
    val marked: Int = 0,
    @SerialName("deduct_days") val deductDays: Double = 0.0,
)
