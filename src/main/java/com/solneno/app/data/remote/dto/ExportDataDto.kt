package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A report as a table (headers + rows of text) for export. */
@Serializable
data class ExportDataDto(
    val title: String = "",
    val type: String = "",
    val headers: List<String> = emptyList(),
    val rows: List<List<String>> = emptyList(),
)
