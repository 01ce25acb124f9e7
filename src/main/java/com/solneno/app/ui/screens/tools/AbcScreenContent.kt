/*
 * Renders the body of the ABC sales screen. Until the first data arrives it shows a loading
 * skeleton. After that it shows a lazy list with an optional error line, a summary card, an
 * optional WhatsApp button and one card per product row. AbcBody wraps the current AbcUi in
 * rememberUpdatedState and passes it with the AbcDto to AbcScreenContent. The invoke method picks
 * skeleton or list, and abcList builds the items. Loading, error and alert link come from the UI
 * state, while the summary figures and rows come from the dto.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.solneno.app.data.remote.dto.AbcRowDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.openUrl
import com.solneno.app.util.toBdt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.AbcDto
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.warning

/**
 * Holds everything the body needs. The state is kept as a State rather than a plain AbcUi, so
 * reads of state.value inside the composables pick up the newest value.
 */
internal class AbcScreenContent(
    private val pad: androidx.compose.foundation.layout.PaddingValues,
    private val state: State<AbcUi>,
    private val dto: AbcDto?,
    private val context: Context,
) {
    @Composable
    operator fun BoxScope.invoke() {
                // The skeleton replaces the list only while loading with no data yet. Once data
                // exists, a reload keeps the old list on screen.
                if (state.value.loading && state.value.data == null) {
                    ListSkeleton(modifier = Modifier.padding(pad))
                    return
                }
                // The 32dp bottom content padding leaves room after the last card, and spacedBy
                // puts 8dp between every item, including the error and summary.
                LazyColumn(
                    modifier = Modifier.padding(pad),
                    contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 32.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    abcList(dto, state, context)
                }
            
    }

    /**
     * Items are added in a fixed order: error text, summary card, WhatsApp button, empty notice,
     * then product rows. The summary card is therefore shown even when there are no rows.
     */
    private fun LazyListScope.abcList(dto: AbcDto?, state: State<AbcUi>, context: Context) {
                state.value.error?.let { err ->
                    item { AbcErrorItem(err) }
                }
                item { AbcSummaryItem(dto) }
                // A blank or missing link counts as no link, so the button is offered only for a
                // non-blank whatsappLink.
                val wa = state.value.alerts?.whatsappLink?.takeIf { it.isNotBlank() }
                if (wa != null) {
                    item { AbcWhatsappItem(context, wa) }
                }
                // The empty notice and the product rows never both appear. When rows is null or
                // empty, the items call below receives an empty list and adds nothing.
                if (dto?.rows == null || dto.rows.isEmpty()) {
                    item { AbcEmptyItem() }
                }
                // Row ids are the lazy list keys and must be unique within rows, since Compose
                // rejects duplicate keys. The tone is emerald for class A, warning for class dead
                // and the theme's muted colour otherwise.
                items(dto?.rows ?: emptyList(), key = { it.id }) { row ->
                    val tone = when (row.abcClass) {
                        "A" -> emerald
                        "dead" -> warning
                        else -> androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant
                    }
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = androidx.compose.material3.MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        AbcRowContent(row, tone)
                    }
                }
            
    }
}

/** Body of [AbcScreen] inside its pull-to-refresh box. */
@Composable
internal fun BoxScope.AbcBody(pad: PaddingValues, ui: AbcUi, dto: AbcDto?, context: Context) =
    with(AbcScreenContent(pad, rememberUpdatedState(ui), dto, context)) { invoke() }

@Composable
private fun AbcErrorItem(err: String) = Text(err, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)

/** Class counts and the revenue of the look-back window. */
@Composable
private fun AbcSummaryItem(dto: AbcDto?) = AppCard {
    // When the dto or its fields are missing, the card falls back to a 90-day window and zero
    // revenue, so it still renders before data arrives.
    Text(tr("${bnNum(dto?.lookback ?: 90)} দিনের আয় ${toBdt(dto?.revenue ?: 0.0)}", "${dto?.lookback ?: 90}-day revenue ${toBdt(dto?.revenue ?: 0.0)}"), fontWeight = FontWeight.Bold)
    Text(
        tr("A ${bnNum(dto?.a ?: 0)} · B ${bnNum(dto?.b ?: 0)} · C ${bnNum(dto?.c ?: 0)} · ডেড ${bnNum(dto?.dead ?: 0)}",
            "A ${dto?.a ?: 0} · B ${dto?.b ?: 0} · C ${dto?.c ?: 0} · dead ${dto?.dead ?: 0}"),
        style = MaterialTheme.typography.bodySmall,
    )
}

/** Sends the low-stock list by WhatsApp. */
@Composable
private fun AbcWhatsappItem(context: Context, link: String) =
    OutlinedButton(onClick = { context.openUrl(link) }, modifier = Modifier.fillMaxWidth()) { Text(tr("কম স্টক WhatsApp-এ পাঠান", "Send low stock on WhatsApp")) }

@Composable
private fun AbcEmptyItem() = Text(tr("এই সময়ে কোনো বিক্রি নেই", "No sales in this period"), color = MaterialTheme.colorScheme.onSurfaceVariant)

/** One product: class, name, units sold, revenue and share. */
@Composable
private fun AbcRowContent(row: AbcRowDto, tone: Color) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The fixed 48dp label column keeps names aligned across rows. The label is chosen from
        // the dead flag first and falls back to abcClass.
        Text(if (row.dead) tr("ডেড", "Dead") else row.abcClass, color = tone, fontWeight = FontWeight.Bold, modifier = Modifier.width(48.dp))
        Column(Modifier.weight(1f)) {
            Text(row.name, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(tr("বিক্রি ${bnNum(row.sold)} · মজুদ ${bnNum(row.stock)}", "Sold ${row.sold} · stock ${row.stock}"), style = MaterialTheme.typography.bodySmall)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(toBdt(row.revenue), fontWeight = FontWeight.SemiBold)
            // Locale.US keeps a dot as the decimal separator whatever the device locale, so a
            // share of 12.34 prints as 12.3%.
            Text("${String.format(java.util.Locale.US, "%.1f", row.share)}%", style = MaterialTheme.typography.labelSmall)
        }
    }
}
