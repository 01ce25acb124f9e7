/*
 * Lays out the loyalty rules from dto.config as label and value rows: spend per point, the value
 * of one point, minimum redemption and expiry. The pairs are built first, then each pair is drawn
 * as a full-width Row with the label on the left and the value at the right end.
 */
package com.solneno.app.ui.screens.loyalty

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.LoyaltyDto
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt

// ── Rules (from the loyalty config) ───────────────────────────────────────────
@Composable
internal fun ColumnScope.LoyaltyRulesCard(dto: LoyaltyDto) {
    Text(tr("নিয়ম", "Rules"), style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(6.dp))
    // Bengali text formats counts through bnNum, while English text prints the raw number; amounts
    // go through toBdt in both languages. Expiry shows a day count only when expiryDays is above
    // zero, so 30 gives "30 days" and 0 or less gives "Never expires".
    listOf(
        tr("প্রতি ${dto.config.earnPer.toBdt()} কেনাকাটায়", "Every ${dto.config.earnPer.toBdt()} spent")
            to tr("১ পয়েন্ট", "1 point"),
        tr("১ পয়েন্টের মূল্য", "Value of 1 point") to dto.config.pointValue.toBdt(),
        tr("সর্বনিম্ন ব্যবহার", "Minimum redemption") to tr("${dto.config.minRedeem.bnNum()} পয়েন্ট", "${dto.config.minRedeem} points"),
        tr("মেয়াদ", "Expiry") to
                if (dto.config.expiryDays > 0) tr("${dto.config.expiryDays.bnNum()} দিন", "${dto.config.expiryDays} days")
                else tr("কখনো শেষ হয় না", "Never expires")
    ).forEach { (label, v) ->
        Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), verticalAlignment = Alignment.Top) {
            // The unweighted value is measured first and keeps its width, so a long label wraps
            // within the remaining space. Top alignment keeps the value level with the label's
            // first line.
            Text(label, Modifier.weight(1f), color = slate500, style = MaterialTheme.typography.bodyMedium)
            Text(v, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
