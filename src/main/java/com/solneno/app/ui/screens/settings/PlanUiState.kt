/*
 * Immutable state for a screen that shows plan, billing and printer settings, meant to be replaced
 * as a whole through copy.
 */
package com.solneno.app.ui.screens.settings

import com.solneno.app.data.remote.dto.PlanCatalogDto
import com.solneno.app.data.remote.dto.PlanOfferDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.PrinterDto
import com.solneno.app.data.remote.dto.QueuedPaymentDto

/**
 * The defaults describe the first frame: loading is true, no plan or catalog yet, a monthly cycle,
 * and no dialog, purchase, save, sync, test or toast in progress.
 */
data class PlanUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val plan: PlanStatusDto? = null,
    val catalog: PlanCatalogDto? = null,
    val cycle: String = "monthly",
    val buyOffer: PlanOfferDto? = null,
    val buying: Boolean = false,
    val printers: List<PrinterDto> = emptyList(),
    val savingPrinter: Boolean = false,
    val addOpen: Boolean = false,
    val queued: List<QueuedPaymentDto> = emptyList(),
    val supportPhone: String = "",
    val syncing: Boolean = false,
    val testing: String? = null,
    val toast: String? = null,
)
