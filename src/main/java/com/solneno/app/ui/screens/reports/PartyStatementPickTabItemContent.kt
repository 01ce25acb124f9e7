/*
 * Renders one party as a card row: the name with an optional phone number beneath it, the balance
 * in colour when it is not effectively zero, and a trailing arrow. The caller supplies the party
 * and a tap handler. Nothing is remembered between recompositions, so the row reflects only the
 * PartyDto passed in.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.util.toBdt

/**
 * Draws one party row; tapping it calls onClick.
 */
@Composable
internal fun PartyRow(
    p: PartyDto,
    onClick: () -> Unit,
) {
    run {
        AppCard {
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp).clickable { onClick() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With fill set to true, the column claims all width left over after the balance
                // and arrow, which keeps those two pinned to the right edge.
                Column(modifier = Modifier.weight(1f, true)) {
                    Text(text = p.name, fontWeight = FontWeight.SemiBold)
                    // A blank phone number is treated as missing.
                    val phone = p.phone?.takeIf { !it.isBlank() }
                    if (phone != null) {
                        Text(
                            text = phone,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                // Balances that round to zero are not shown.
                if (p.balance > 0.009 || p.balance < -0.009) {
                    // Only magnitudes above 0.009 reach here, so 0.004 is hidden while -12.5 is
                    // shown; a strictly positive balance uses emerald and any other uses danger.
                    Text(
                        text = toBdt(p.balance),
                        style = MaterialTheme.typography.labelMedium,
                        color = if (p.balance > 0.0) emerald else danger,
                        fontWeight = FontWeight.Bold,
                    )
                    // The gap exists only alongside the balance, so when the balance is hidden the
                    // arrow sits directly after the name column.
                    Spacer(modifier = Modifier.width(6.dp))
                }
                // A null content description marks the arrow as decorative for accessibility
                // services.
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
