/*
 * Renders a row of three filter chips bound to a shared integer state, where 0, 1 and 2 stand for
 * the labelled choices. Tapping a chip writes its index into that state, and the caller can react
 * to the change.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.tr

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun LazyItemScope.FilterChipsRow(filter: MutableState<Int>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // Each label is paired with its index. A chip shows as selected only while filter.value
        // equals that index, so a value outside 0..2 leaves no chip selected.
        listOf(
            tr("সব", "All") to 0,
            tr("বাকি", "Due") to 1,
            tr("পরিশোধিত", "Paid") to 2
        ).forEach { (label, idx) ->
            FilterChip(
                selected = filter.value == idx,
                onClick = { filter.value = idx },
                label = { Text(label) }
            )
        }
    }
}
