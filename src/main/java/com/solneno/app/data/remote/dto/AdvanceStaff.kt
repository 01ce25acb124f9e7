package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One staff member's advance position. */
@Serializable
data class AdvanceStaff(
    @SerialName("user_id") val userId: Int? = null,
    @SerialName("staff_name") val staffName: String = "",
    val given: Double = 0.0,
    val adjusted: Double = 0.0,
    val returned: Double = 0.0,
    val outstanding: Double = 0.0,
)
