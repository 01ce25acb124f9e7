/*
 * Holds a decoded party statement import reply, mapping snake_case JSON keys and using defaults
 * when a field is absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nothing here checks count against records.size, and each record is a flat map of string fields.
 */
@Serializable
data class PartyStatementImportDto(
    val ok: Boolean = false,
    @SerialName("party_name") val partyName: String = "",
    @SerialName("opening_balance") val openingBalance: Double? = null,
    val count: Int = 0,
    val records: List<Map<String, String>> = emptyList(),
    val message: String? = null,
)
