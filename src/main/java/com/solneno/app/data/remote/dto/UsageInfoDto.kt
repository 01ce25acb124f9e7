package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Usage charges (DTO). */
@Serializable
data class UsageInfoDto(
    val enabled: Boolean = false,
    val period: String = "",
    val current: Double = 0.0,
    val unpaid: Double = 0.0,
    val lines: List<UsageLineDto> = emptyList()
)
