/*
 * Renders the transaction form's top bar, choosing an edit or new title from editId and showing
 * the date from trxDate as the subtitle; because trxDate is read through .value during
 * composition, a date change redraws the subtitle.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toDisplayDate
import com.solneno.app.util.trxLabel

/** Thin composable-slot adapter for the screen top bar context. */
internal class NewTransactionTopBarContent(
    private val editId: Int,
    private val type: String,
    private val onBack: () -> Unit,
    private val trxDate: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // An editId of 0 selects the new-transaction title; any other value, including a negative
        // one, selects the edit title, so editId 12 gives "Edit — " followed by the type label.
        if (editId != 0) {
            AppTopBar(
                title = tr(
                    "সম্পাদনা — ${trxLabel(
                        type,
                    )}",
                    "Edit — ${trxLabel(type)}",
                ),
                subtitle = trxDate.value.toDisplayDate(),
                onBack = onBack,
            )
        } else {
            AppTopBar(
                title = tr(
                    "নতুন ${trxLabel(
                        type,
                    )}",
                    "New ${trxLabel(type)}",
                ),
                subtitle = trxDate.value.toDisplayDate(),
                onBack = onBack,
            )
        }
    }
}
