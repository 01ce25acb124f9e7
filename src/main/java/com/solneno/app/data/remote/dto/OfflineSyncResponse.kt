/*
 * Serializable sync result whose defaults let missing JSON keys decode as an empty list or zero
 * counts.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OfflineSyncResponse(
    val results: List<OfflineSyncResult> = emptyList(),
    val synced: Int = 0,
    val failed: Int = 0,
)
