/*
 * Holds one immutable snapshot of the cheque screen, starting as loading with empty lists and zero
 * counts.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.ChequeDto
import com.solneno.app.data.remote.dto.PartyDto

data class ChequeUi(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val rows: List<ChequeDto> = emptyList(),
    val parties: List<PartyDto> = emptyList(),
    val pending: Int = 0,
    val dueSoon: Int = 0,
    val saving: Boolean = false,
)
