package com.solneno.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.slate500

/**
 * One list line inside a card: optional leading slot, title over subtitle, and a right-hand
 * amount with an optional small label above it. Callers name the amount either way
 * (trailing/amount, trailingColor/amountColor, trailingLabel/meta).
 */
@Composable
fun ListRow(
    title: String,
    subtitle: String? = null,
    trailing: String? = null,
    trailingColor: Color = Color.Unspecified,
    trailingLabel: String? = null,
    leading: (@Composable () -> Unit)? = null,
    amount: String? = trailing,
    amountColor: Color = trailingColor,
    meta: String? = trailingLabel,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        if (leading != null) { leading(); Spacer(Modifier.width(12.dp)) }
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold, maxLines = 1)
            if (!subtitle.isNullOrBlank()) Text(subtitle, style = MaterialTheme.typography.bodySmall, color = slate500)
        }
        if (amount != null) Column(horizontalAlignment = Alignment.End) {
            if (meta != null) Text(meta, style = MaterialTheme.typography.labelSmall, color = slate500)
            Text(amount, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = amountColor)
        }
    }
}
