/*
 * Holds the import screen's state as one immutable value: the chosen type and party, the uploaded
 * file, its headers, rows and column mapping, a preview, and done and failed counts.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.PartyDto

/**
 * Every field has a default, so ImportState() is the starting state; mapping values are nullable
 * Int, so a key may map to no column.
 */
data class ImportState(
    val type: String = "parties",
    val statementMode: Boolean = false,
    val partyName: String = "",
    val openingBalance: Double? = null,
    val pdfPartyName: String = "",
    val parties: List<PartyDto> = emptyList(),
    val selectedPartyId: Int? = null,
    val fileName: String = "",
    val isPdf: Boolean = false,
    val uploading: Boolean = false,
    val needMapping: Boolean = false,
    val headers: List<String> = emptyList(),
    val allRows: List<List<String>> = emptyList(),
    val mapping: Map<String, Int?> = emptyMap(),
    val rowCount: Int = 0,
    val preview: List<List<String>> = emptyList(),
    val records: List<Map<String, String>> = emptyList(),
    val missing: String = "",
    val skipped: Int = 0,
    val importing: Boolean = false,
    val done: Int = 0,
    val failed: Int = 0,
    val firstError: String = "",
    val finished: Boolean = false,
    val error: String? = null,
)
