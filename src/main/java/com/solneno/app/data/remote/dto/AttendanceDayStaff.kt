/*
 * Holds one staff member's attendance entry for a day, with snake_case JSON keys mapped to the
 * camelCase properties through SerialName.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing status decodes as "present", and missing flags decode as false. A missing note, shift
 * time or leave date decodes as null.
 */
@Serializable
data class AttendanceDayStaff(
    @SerialName("user_id") val userId: Int = 0,
    val name: String = "",
    val status: String = "present",
    val note: String? = null,
    val marked: Boolean = false,
    @SerialName("start_time") val startTime: String? = null,
    @SerialName("end_time") val endTime: String? = null,
    @SerialName("on_leave") val onLeave: Boolean = false,
    @SerialName("leave_from") val leaveFrom: String? = null,
    @SerialName("leave_to") val leaveTo: String? = null,
)
