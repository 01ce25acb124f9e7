/*
 * Serializable request body with a required countedCash, sent as counted_cash, plus optional date
 * and note that default to null.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DayCloseRequest(
    val date: String? = null,
    @SerialName("counted_cash") val countedCash: Double,
    val note: String? = null,
)
