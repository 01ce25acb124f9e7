/*
 * Decodes a cheque listing, meaning its rows plus pending and due-soon counts, which default to
 * empty or zero when missing.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChequeIndexDto(
    val rows: List<ChequeDto> = emptyList(),
    val pending: Int = 0,
    @SerialName("due_soon") val dueSoon: Int = 0,
)
