/*
 * Immutable loyalty screen state: loading starts true, so a fresh state reads as loading, while
 * the data, detail and message fields start null.
 */
package com.solneno.app.ui.screens.loyalty

import com.solneno.app.data.remote.dto.LoyaltyDto
import com.solneno.app.data.remote.dto.LoyaltyPartyDto

data class LoyaltyUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val info: String? = null,
    val data: LoyaltyDto? = null,
    val detail: LoyaltyPartyDto? = null,
    val detailLoading: Boolean = false,
    val redeeming: Boolean = false,
)
