/*
 * Holds the party statement screen's immutable state: it starts loading, the period defaults to 30
 * days, and the statement stays null until loaded.
 */
package com.solneno.app.ui.screens.parties

import android.graphics.Bitmap
import com.solneno.app.data.remote.dto.PartyStatementDto

/**
 * Being a data class, updates go through copy(), which keeps the other fields' values.
 */
data class StatementUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val days: Int = 30,
    val data: PartyStatementDto? = null,
    val working: Boolean = false,
    val businessName: String = "",
    val logo: Bitmap? = null,
    val businessAddress: String = "",
    val businessPhone: String = "",
    val siteTitle: String? = null,
    val siteLogo: Bitmap? = null,
)
