package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppCard

/**
 * Cash-sale row for the Parties list. Static content in a card whose
 * click calls [onCashSale].
 */
internal class PartiesCashSaleItem(
    private val onCashSale: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Item() {
        // Card padding is zero; the card itself receives the onCashSale click.
        AppCard(padding = 0.dp, onClick = onCashSale) { CashSaleContent() }
    }
}
