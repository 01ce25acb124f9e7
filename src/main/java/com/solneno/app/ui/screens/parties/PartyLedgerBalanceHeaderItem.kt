/*
 * Holds a party, its closing balance and a statement callback, and passes all three to
 * BalanceHeaderCard when invoked inside a lazy list item.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solneno.app.data.remote.dto.PartyDto

class PartyLedgerBalanceHeaderItem(
    private val party: PartyDto,
    private val closing: Double,
    private val onOpenStatement: () -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        BalanceHeaderCard(party, closing, onOpenStatement)
    }
}
