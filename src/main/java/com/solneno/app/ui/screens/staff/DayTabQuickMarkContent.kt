/*
 * Fills the Quick mark card with a title and a row of two buttons, each calling vm.setAll with a
 * fixed status key. It runs with the card's ColumnScope as receiver context, and it keeps no local
 * state, so any visible result comes back through the view model's state.
 */
package com.solneno.app.ui.screens.staff

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.SecondaryButton
import com.solneno.app.ui.theme.tr

/** "Quick mark" AppCard content of [DayTab]: title plus the secondary action */
/** row (All present / All holiday).                                          */
internal class DayTabQuickMarkContent(
    private val vm: AttendanceViewModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text(
            tr("দ্রুত চিহ্নিত করুন", "Quick mark"),
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(Modifier.height(10.dp))
        // weight(1f) on both buttons splits the row width evenly after the 8 dp gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The keys passed to setAll are plain strings, so the compiler does not check them
            // against the AttendanceStatus keys.
            SecondaryButton(
                tr(
                    "সবাই উপস্থিত", "All present"
                ), { vm.setAll("present") }, Modifier.weight(1f), icon = Icons.Default.DoneAll
            )
            // This button is labelled "All holiday" and sends the status key "holiday".
            SecondaryButton(
                tr(
                    "সবাই ছুটি", "All holiday"
                ), { vm.setAll("holiday") }, Modifier.weight(1f), icon = Icons.Default.EventBusy
            )
        }
    }
}
