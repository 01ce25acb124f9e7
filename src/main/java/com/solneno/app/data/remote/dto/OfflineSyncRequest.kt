/*
 * Wraps a list of offline payment DTOs into one kotlinx-serializable object.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OfflineSyncRequest(val payments: List<OfflinePaymentDto>)
