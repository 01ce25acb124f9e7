/*
 * Produces the same stock summary as StockAlertCard, a count line plus an optional WhatsApp
 * button, but without wrapping it in a card. It takes a ColumnScope argument so it can be invoked
 * from inside a column-scoped content block such as a card body.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.openUrl

internal class StockAlertCardContent(
    private val state: State<HomeAlertsUi>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(appCard: ColumnScope) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The count falls back to 0 when the state holds no stock result.
            Text(
                tr(
                    "${bnNum(state.value.stock?.count ?: 0)} টি পণ্য কম/শেষ",
                    "${state.value.stock?.count ?: 0} products low/out",
                ),
                fontWeight = FontWeight.Bold,
            )
            // takeIf turns a blank link into null, so the button appears only for a non-blank link
            // and a click opens exactly that string.
            val wa = state.value.stock?.whatsappLink?.takeIf { it.isNotBlank() }
            if (wa != null) {
                TextButton(onClick = { context.openUrl(wa) }) {
                    Text("WhatsApp")
                }
            }
        }
    }
}
