/*
 * Adds one list item that shows which party imported transactions will be posted to, lets the user
 * change it, and summarizes the opening balance and row count. Values come from ImportState
 * through the passed State, and the only write is model.selectParty, so the chosen party lives in
 * the view model while the picker's open flag stays local to the item.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt

internal fun LazyListScope.DataImportPartyItem(model: DataImportViewModel, state: State<ImportState>) {
    // ── Party + opening balance ────────────────────────────────────────────
    item {
        // Reading the State inside the item lambda means a change to ImportState recomposes this
        // item's content.
        val importState by state
        // remember keeps the flag across recompositions of this item, but it starts false again if
        // the item leaves composition.
        var partyPickerOpen by remember { mutableStateOf(false) }
        AppCard {
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null selectedPartyId, or an id not found in parties, gives null, so the
                    // label falls back to partyName and then to a placeholder when that is blank.
                    // The new-party suffix checks only selectedPartyId == null, so an id missing
                    // from parties shows the fallback name without the suffix.
                    val selected = importState.parties.firstOrNull { it.id == importState.selectedPartyId }
                    Text(
                        "${tr("পার্টি: ", "Party: ")}${selected?.name
                            ?: importState.partyName.ifBlank { tr("(\u09a8\u09be\u09ae \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf)", "(name not found)") }}${if (importState.selectedPartyId == null) tr(" (নতুন)", " (new)") else ""}",
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f, fill = false)
                    )
                    TextButton(onClick = { partyPickerOpen = true }) { Text(tr("বদলান", "Change")) }
                }
                // The creation notice needs both no selection and a nonblank pdfPartyName, so a
                // blank name shows no notice even while the header marks the party as new.
                if (importState.selectedPartyId == null && importState.pdfPartyName.isNotBlank()) {
                    Text(tr("পার্টিটি নতুন তৈরি হবে: «${importState.pdfPartyName}»", "A new party will be created: \u201c${importState.pdfPartyName}\u201d"), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                if (partyPickerOpen) {
                    val pName = importState.pdfPartyName
                    // Choosing a party calls selectParty before closing, while dismissing only
                    // closes and leaves the selection unchanged.
                    PartyPickerDialog(
                        parties = importState.parties,
                        selectedId = importState.selectedPartyId,
                        newPartyLabel = pName.ifBlank { tr("নতুন পার্টি", "New party") },
                        onSelect = {
                            model.selectParty(it)
                            partyPickerOpen = false
                        },
                        onDismiss = { partyPickerOpen = false },
                    )
                }
                // The balance line is left out only when openingBalance is null, so a zero balance
                // is still shown.
                importState.openingBalance?.let {
                    Text(
                        "${tr("ওপেনিং-ব্যালেন্স: ", "Opening balance: ")}${it.toBdt()}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // rowCount goes through bnNum in the Bengali form but is inserted unchanged in the
                // English one.
                Text(
                    tr(
                        "সব ${bnNum(importState.rowCount)}\u099f\u09bf \u09b2\u09c7\u09a8\u09a6\u09c7\u09a8 \u0993\u0987 \u09aa\u09be\u09b0\u09cd\u099f\u09bf\u09b0 \u0996\u09be\u09a4\u09be\u09af\u09bc \u09af\u09be\u09ac\u09c7\u0964",
                        "All ${importState.rowCount} transactions will go into this party's ledger."
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }

}
