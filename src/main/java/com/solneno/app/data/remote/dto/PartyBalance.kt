package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A party and its balance (positive: it owes the shop). */
@Serializable
data class PartyBalance(
    val id: Int = 0,
    val name: String = "",
    val phone: String? = null,
    val balance: Double = 0.0,
)
