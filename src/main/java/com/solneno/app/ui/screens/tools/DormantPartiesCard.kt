/*
 * Renders a card summarising customers with no transactions for at least `days` days, using the
 * dormant summary read from `uiState`. A bold line gives the dormant count and the day threshold,
 * and a danger-coloured line gives their total due balance. Each line passes a Bengali and an
 * English string to tr.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt

internal class DormantPartiesCard(
    private val days: Int,
    private val uiState: State<HomeAlertsUi>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AppCard {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Reading `uiState.value` during composition makes this card recompose when the
                // state changes. A null `dormant` makes the count show as 0.
                val d = uiState.value.dormant
                Text(
                    tr(
                        "${bnNum(d?.count ?: 0)} জন কাস্টমার · ${bnNum(days)}+ দিন লেনদেন নেই",
                        "${d?.count ?: 0} customers · no transactions for ${days}+ days",
                    ),
                    fontWeight = FontWeight.Bold,
                )
                // Adds up every dormant item's balance. For example, balances 500.0 and 250.5 give
                // 750.5, and a null summary or list gives 0.0.
                val totalDue = d?.items?.sumOf { it.balance } ?: 0.0
                // The total-due line appears only for a positive sum, so a zero or net-negative
                // total hides it.
                if (totalDue > 0.0) {
                    Text(
                        tr("মোট বাকি ${totalDue.toBdt()}", "Total due ${totalDue.toBdt()}"),
                        color = danger,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
