/*
 * Renders one party entry of a lazy list by index. Tapping the row or its radio button sends the
 * same party to the pick callback. The mark comes only from the id the caller passes in, so the
 * row keeps no selection of its own.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.PartyDto

/** Radio row for picking a party. */
internal class PartyRow(
    private val items: List<PartyDto>,
    private val onPick: (PartyDto) -> Unit,
    private val selectedId: Int?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or this list lookup throws.
        val dto = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onPick(dto) }
                .padding(horizontal = 4.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null selectedId marks no party whose id is non-null.
            RadioButton(selected = selectedId == dto.id, onClick = { onPick(dto) })
            Column {
                Text(dto.name, style = MaterialTheme.typography.bodyMedium)
                // The phone line is left out for null, empty or whitespace-only values, so such
                // rows show only the name.
                if (!dto.phone.isNullOrBlank()) {
                    Text(
                        dto.phone,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
