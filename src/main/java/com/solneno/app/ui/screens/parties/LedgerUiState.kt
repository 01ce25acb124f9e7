/*
 * Holds everything the party ledger screen shows as one immutable snapshot: business branding,
 * search and type filter, the loaded ledger with its loading, error and offline flags, and the
 * payment, invoice and share-link flows.
 */
package com.solneno.app.ui.screens.parties

import android.graphics.Bitmap
import com.solneno.app.data.remote.dto.PartyLedgerDto
import com.solneno.app.data.remote.dto.ReceiptBrandingDto
import com.solneno.app.data.remote.dto.TransactionDto

/**
 * Payment, invoice and share link each keep their own progress and result or error fields, apart
 * from the ledger load's loading and error.
 */
data class LedgerUiState(
    val businessName: String = "",
    val branding: ReceiptBrandingDto? = null,
    val siteTitle: String? = null,
    val siteLogo: Bitmap? = null,
    val searchQuery: String = "",
    val searchOpen: Boolean = false,
    val typeFilter: String = "all",
    val loading: Boolean = true,
    val error: String? = null,
    val data: PartyLedgerDto? = null,
    val offline: Boolean = false,
    val payOpen: Boolean = false,
    val paySaving: Boolean = false,
    val payDone: String? = null,
    val invoice: TransactionDto? = null,
    val invoiceLoading: Boolean = false,
    val invoiceError: String? = null,
    val shareLink: String? = null,
    val shareLoading: Boolean = false,
    val shareError: String? = null,
)
