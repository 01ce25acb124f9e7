/*
 * Draws the cheque list inside a BoxScope from one ChequeUi snapshot. The list holds a summary, an
 * optional error and toast line, an empty-list message, then one card per cheque. Status changes
 * are not made here: the buttons on a pending cheque hand ChequeClearAction or ChequeBounceAction,
 * built from the view model and that cheque, to the TextButton as its click handler.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.StatusPill
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt

/** Body of [ChequesScreen]: pending/due-soon summary, then each cheque; a pending one can be cleared or bounced. */
@Composable
internal fun BoxScope.ChequesBody(pad: PaddingValues, ui: ChequeUi, model: ChequeViewModel) {
    // The summary item gets a State whose value follows the newest ui passed to this composable,
    // instead of a fixed copy.
    val state = rememberUpdatedState(ui)
    LazyColumn(Modifier.padding(pad), contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 96.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { with(ChequeSummaryItem(state)) { Content() } }
        ui.error?.let { item { with(ChequeItemText(it)) { Content() } } }
        ui.toast?.let { item { Text(it, color = emerald) } }
        // The empty message waits for loading to end, so an empty list during a load shows no
        // message.
        if (ui.rows.isEmpty() && !ui.loading) item { Text(tr("কোনো চেক নেই", "No cheques yet"), color = MaterialTheme.colorScheme.onSurfaceVariant) }
        // Keying by id keeps each card's item state tied to its cheque when rows are added,
        // removed or reordered.
        items(ui.rows, key = { it.id }) { c ->
            AppCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // A blank party name shows as a dash, so cheque 1234 with no party reads
                        // "1234 · —". A null bank or due date leaves an empty part between the
                        // dots.
                        Text("${c.number} · ${c.partyName.ifBlank { "—" }}", fontWeight = FontWeight.Bold)
                        Text("${c.directionLabel} · ${c.bank ?: ""} · ${c.dueDate ?: ""}", style = MaterialTheme.typography.bodySmall)
                    }
                    Text(c.amount.toBdt(), fontWeight = FontWeight.SemiBold)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label falls back to the raw status. Only "bounced" is drawn in danger;
                    // every other status, pending included, is drawn in emerald.
                    StatusPill(c.statusLabel.ifBlank { c.status }, if (c.status == "bounced") danger else emerald)
                    // শুধু অপেক্ষমাণ চেকের অবস্থা বদলানো যায়
                    if (c.status == "pending") {
                        TextButton(onClick = ChequeClearAction(model, c)) { Text(tr("ক্লিয়ার", "Cleared")) }
                        TextButton(onClick = ChequeBounceAction(model, c)) { Text(tr("বাউন্স", "Bounced"), color = danger) }
                    }
                }
            }
        }
    }
}

/** A party chip's label in the add dialog. */
@Composable
internal fun PartyChipLabel(p: PartyDto) = Text(p.name, maxLines = 1)
