/*
 * Shows the import-type chips, maps the view model's state onto the selected chip, and adds a
 * usage hint while statement mode is on; a tap passes the chip's key straight to setType.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.theme.tr

/**
 * The import-type row as a [ChipRow], plus statement-mode hint.
 */
@Composable
fun LazyItemScope.DataImportTypeChips(
    vm: DataImportViewModel,
    sDelegate: State<ImportState>,
) {
    val items = listOf(
        "parties" to tr("পার্টি", "Parties"),
        "products" to tr("পণ্য", "Products"),
        "party_statement" to tr("পার্টি-স্টেটমেন্ট", "Party statement"),
    )
    // Statement mode overrides type for the highlight, so the "party_statement" chip is selected
    // whatever type currently holds.
    val selectedKey = if (sDelegate.value.statementMode) "party_statement" else sDelegate.value.type
    ChipRow(items, selectedKey, { vm.setType(it) })
    // The hint appears only in statement mode and asks for one party's statement report PDF, whose
    // transactions and opening balance go into that party's ledger.
    if (sDelegate.value.statementMode) {
        Text(
            tr(
                "এক পার্টির হিসাবের রিপোর্ট-PDF («…-এর পার্টি স্টেটমেন্ট») দিন — ওই পার্টির খাতায় সব লেনদেন বসে যাবে, ওপেনিং-ব্যালেন্সসহ।",
                "Give one party's statement report-PDF (\u201c…'s party statement\u201d) \u2014 all its transactions go into that party's ledger, with the opening balance.",
            ),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
