package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A PDF read by the server: either ready records or rows with headers to map. */
@Serializable
data class PdfImportResult(
    val ok: Boolean = false,
    val message: String? = null,
    val mode: String = "",
    val records: List<Map<String, String>> = emptyList(),
    val headers: List<String> = emptyList(),
    val rows: List<List<String>> = emptyList(),
)
