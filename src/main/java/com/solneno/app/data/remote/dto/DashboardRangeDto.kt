/*
 * Dashboard date range; any missing JSON field takes its default, key this_month.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DashboardRangeDto(
    val key: String = "this_month",
    val from: String = "",
    val to: String = ""
)
