/*
 * Renders one advance ledger entry as a list row, with the amount coloured by the caller-supplied
 * tone.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.solneno.app.data.remote.dto.AdvanceRow
import com.solneno.app.ui.components.ListRow
import com.solneno.app.util.toBdt
import com.solneno.app.util.toDisplayDate

/** Trailing/subtitle content for one ledger line. */
@Composable
internal fun ColumnScope.AdvanceRowContent(row: AdvanceRow, tone: androidx.compose.ui.graphics.Color) {
    // The note and its separator are appended only when note is non-null; otherwise the subtitle
    // ends at the date.
    ListRow(
        title = row.staffName,
        subtitle = "${row.typeLabel} · ${toDisplayDate(row.date)}" +
            (row.note?.let { " · $it" } ?: ""),
        trailing = toBdt(row.amount),
        trailingColor = tone
    )
}
