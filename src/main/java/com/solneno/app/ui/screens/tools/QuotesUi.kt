/*
 * Immutable quotations-screen state that starts in loading mode with empty quotation and
 * purchase-order lists.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.QuoteRowDto

data class QuotesUi(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val quotations: List<QuoteRowDto> = emptyList(),
    val purchaseOrders: List<QuoteRowDto> = emptyList()
)
