/*
 * Serializable request body for an import run, holding a type plus records as string-keyed maps.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If not given, dryRun defaults to false and partyStatement to null.
 */
@Serializable
data class ImportRunRequest(
    val type: String,
    val records: List<Map<String, String>>,
    @SerialName("dry_run") val dryRun: Boolean = false,
    @SerialName("party_statement") val partyStatement: PartyStatementPayload? = null,
)
