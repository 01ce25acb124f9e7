package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Result of an import run: rows created and skipped, and one error map per failed row. */
@Serializable
data class ImportRunResultDto(
    val ok: Boolean = false,
    val message: String? = null,
    val created: Int = 0,
    val skipped: Int = 0,
    val errors: List<Map<String, String>> = emptyList(),
    val stopped: String? = null,
)
