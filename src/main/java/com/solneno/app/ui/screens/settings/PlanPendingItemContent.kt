/*
 * Renders the header row for pending payments: a bold title on one side and a text button on the
 * other that asks the view model to retry its queue. Both the button's enabled flag and its label
 * read the syncing flag from the shared UI state. Reading state.value inside the composable makes
 * it recompose when that flag changes, so the button turns off and shows a syncing message until
 * the sync ends.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

internal class PlanPendingItemContent(
    private val vm: PlanPrinterViewModel,
    private val state: State<PlanUiState>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Adds 4dp of fixed space before the row inside this item.
        Spacer(Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                tr("অপেক্ষমাণ পেমেন্ট", "Pending payment"),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
            )
            // The button is disabled while a sync is running, so taps cannot start another retry
            // during that time.
            TextButton(
                onClick = { vm.retryQueue() },
                enabled = !state.value.syncing,
            ) {
                // The Bengali and English labels are chosen by the same syncing check, so both
                // language variants always match the button's state.
                Text(
                    tr(
                        if (state.value.syncing) "সিঙ্ক হচ্ছে…" else "আবার চেষ্টা",
                        if (state.value.syncing) "Syncing…" else "Retry",
                    ),
                    color = emerald,
                )
            }
        }
    }
}
