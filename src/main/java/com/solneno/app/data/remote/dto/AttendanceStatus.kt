/*
 * Status key and label; both have defaults, so either may be missing when decoding.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceStatus(
    val key: String = "",
    val label: String = ""
)
