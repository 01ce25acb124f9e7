/*
 * Draws a card summarising low or out-of-stock products from the shared HomeAlertsUi state. A
 * WhatsApp button opens the state's link through the given context. The LazyItemScope argument
 * lets it be called from inside a lazy list item block. Because it reads state.value during
 * composition, the card redraws when the state changes.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.openUrl

internal class StockAlertCard(
    private val state: State<HomeAlertsUi>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AppCard {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // A missing stock result shows a count of 0 instead of hiding the line.
                Text(
                    tr(
                        "${bnNum(state.value.stock?.count ?: 0)} টি পণ্য কম/শেষ",
                        "${state.value.stock?.count ?: 0} products low/out",
                    ),
                    fontWeight = FontWeight.Bold,
                )
                // A blank or missing link becomes null, so the WhatsApp button is left out rather
                // than opening an empty URL.
                val wa = state.value.stock?.whatsappLink?.takeIf { it.isNotBlank() }
                if (wa != null) {
                    TextButton(onClick = { context.openUrl(wa) }) {
                        Text("WhatsApp")
                    }
                }
            }
        }
    }
}
