/*
 * Bundles advance rows, totals and per-staff entries; absent keys decode as empty lists or a
 * zeroed summary.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdvancesDto(
    val rows: List<AdvanceRow> = emptyList(),
    val summary: AdvanceSummary = AdvanceSummary(),
    @SerialName("by_staff") val byStaff: List<AdvanceStaff> = emptyList(),
)
