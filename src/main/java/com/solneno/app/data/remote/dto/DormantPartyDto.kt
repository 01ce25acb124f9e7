package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One dormant party entry as sent by the server. */
@Serializable
data class DormantPartyDto(
    val id: Int = 0,
    val name: String = "",
    val phone: String? = null,
    val balance: Double = 0.0,
    @SerialName("last_trx_date") val lastTrxDate: String? = null,
    val days: Int? = null,
)
