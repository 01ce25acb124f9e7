/*
 * Draws a card that summarizes a party's loyalty balance from a LedgerLoyaltyDto: a heading, the
 * points total and an optional tier side by side, then label-value rows. Every number goes through
 * formatAmount with the DTO's showBn and fmtNum flags, and every label takes its Bengali or
 * English form through tr. The info rows are first collected as LoyaltyEarnItem values and then
 * drawn in one loop, so the row layout is defined in a single place.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.LedgerLoyaltyDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.slate900
import com.solneno.app.ui.theme.tr

// ─── Loyalty card ─────────────────────────────────────────────────────────────
// Programme label, pts + tier, and the info rows. Missing points/earned/redeemed
// fall back to zero.
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LazyItemScope.LoyaltyCard(l: LedgerLoyaltyDto) {
    AppCard {
        Text(
            text = tr("আপনার লয়্যাল্টি কার্ড", "Your loyalty card"),
            style = MaterialTheme.typography.labelMedium,
            color = slate500,
            fontWeight = FontWeight.SemiBold,
        )
        // The programme name here is a fixed string, not a value taken from l, and its bottom
        // padding separates the heading from the figures.
        Text(
            text = tr("নমুনা রিওয়ার্ডস", "Sample Rewards"),
            style = MaterialTheme.typography.labelSmall,
            color = slate500,
            modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
        )
        // FlowRow lets the tier column wrap below the points column when the card is too narrow
        // for two 120 dp columns plus the 18 dp gap.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each figure column is a big value with a small caption below it, and the tier column
            // copies this layout.
            Column(modifier = Modifier.widthIn(min = 120.dp)) {
                Text(
                    text = formatAmount(l.points ?: 0.0, l.showBn, l.fmtNum),
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.ExtraBold,
                    color = slate900,
                )
                Text(
                    text = tr("পয়েন্ট", "points"),
                    style = MaterialTheme.typography.labelSmall,
                    color = slate500,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
            // The tier column is skipped when the tier is null or empty, so the FlowRow then holds
            // only the points column.
            if (!l.tier.isNullOrEmpty()) {
                Column(modifier = Modifier.widthIn(min = 120.dp)) {
                    Text(
                        text = l.tier,
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.ExtraBold,
                        color = slate900,
                    )
                    Text(
                        text = tr("স্তর", "tier"),
                        style = MaterialTheme.typography.labelSmall,
                        color = slate500,
                        modifier = Modifier.padding(top = 2.dp),
                    )
                }
            }
        }
        // The earned and redeemed rows are always added, and the redemption-rate row is added only
        // when binding is non-empty. The + and - signs are literal prefixes added here, not
        // produced by formatAmount, so a redeemed value of 20 shows as "-" followed by whatever
        // formatAmount returns for 20.0.
        val infoRows = buildList {
            add(
                LoyaltyEarnItem(
                    labelBn = "এ পর্যন্ত অর্জিত পয়েন্ট",
                    labelEn = "Earned to date",
                    value = "+${formatAmount(l.earned ?: 0.0, l.showBn, l.fmtNum)}",
                    bold = false,
                ),
            )
            add(
                LoyaltyEarnItem(
                    labelBn = "ব্যবহৃত পয়েন্ট",
                    labelEn = "Points redeemed",
                    value = "-${formatAmount(l.redeemed ?: 0.0, l.showBn, l.fmtNum)}",
                    bold = false,
                ),
            )
            // binding is shown as given, without formatting, and is the only item marked bold.
            if (!l.binding.isNullOrEmpty()) {
                add(
                    LoyaltyEarnItem(
                        labelBn = "বিনিময় দর",
                        labelEn = "Redemption rate",
                        value = l.binding,
                        bold = true,
                    ),
                )
            }
        }
        // Each item becomes a full-width row, with the label at the start and the value pushed to
        // the end by SpaceBetween. A 6 dp top padding separates consecutive rows.
        infoRows.forEach { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = tr(item.labelBn, item.labelEn),
                    style = MaterialTheme.typography.labelSmall,
                    color = slate500,
                )
                // Bold items use ExtraBold and all others use SemiBold.
                Text(
                    text = item.value,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = if (item.bold) FontWeight.ExtraBold else FontWeight.SemiBold,
                    color = slate900,
                )
            }
        }
    }
}
