/*
 * Draws a full-width clickable row with a radio button and a label offering to create a party
 * named newLabel. Clicking the row or the radio button both report null, and the button shows as
 * selected only while selectedId is null. Null therefore stands for the new-party choice,
 * alongside the ids of existing parties.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import com.solneno.app.ui.theme.tr

// List row for creating a new party; picking it passes null to onPick.
internal class NewPartyRow(
    private val onPick: (Int?) -> Unit,
    private val selectedId: Int?,
    private val newLabel: String,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Because clickable comes before padding, the padding sits inside the tappable area, so
        // the whole padded row responds to a click.
        Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onPick(null) }
                        .padding(horizontal = 4.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = selectedId == null, onClick = { onPick(null) })
                    // Both label variants embed newLabel verbatim inside quotes.
                    Text(
                        tr("＋ নতুন পার্টি: «$newLabel»", "＋ New party: “$newLabel”"),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
    }
}
