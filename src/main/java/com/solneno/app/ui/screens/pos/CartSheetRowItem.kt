/*
 * Draws one one-time cart line as a row. A weighted left column shows the description above a
 * caption of unit amount × quantity, and a right-aligned line total sits on the right. The unit
 * amount comes in as its own parameter, while the total is read from the row itself.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt
import com.solneno.app.util.toQty

/** A single one-time cart line: description (or a default label), unit amount × qty, and the line total. */
@Composable
internal fun CartSheetRow(r: PosInstantRow, amt: Double) {
    Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the column only the width left after the spacer and the total, so a long
        // description is cut short rather than pushing the total out of view.
        Column(modifier = Modifier.weight(1f)) {
            // A blank description falls back to a default label, kept to one line with an
            // ellipsis.
            Text(
                r.desc.ifBlank { tr("অস্থায়ী পণ্য / সার্ভিস", "One-time product / service") },
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Only the Bengali string passes the quantity through bnNum; the amount is formatted
            // with toBdt in both languages.
            Text(
                tr("${amt.toBdt()} × ${bnNum(r.qtyValue.toQty())}", "${amt.toBdt()} × ${r.qtyValue.toQty()}"),
                style = MaterialTheme.typography.labelSmall,
                color = slate500,
            )
        }
        Spacer(Modifier.width(8.dp))
        // The 62dp minimum width keeps the totals lined up from row to row, even when the amounts
        // are short.
        Text(
            r.lineTotal.toBdt(),
            style = MaterialTheme.typography.titleSmall,
            color = emerald,
            textAlign = TextAlign.End,
            modifier = Modifier.widthIn(min = 62.dp),
        )
    }
}
