/*
 * Shows a sync-now button only while the state reports pending items.
 */
package com.solneno.app.ui.screens.sync

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.theme.tr

@Composable
internal fun SyncNowButtonSlot(vm: SyncConflictViewModel, state: State<SyncUiState>) {
    val ui = state.value
    // With pending at zero or below, nothing is drawn; a tap asks the view model to sync.
    if (ui.pending > 0) PrimaryButton(tr("এখনই সিঙ্ক করুন", "Sync now"), { vm.syncNow() }, icon = Icons.Default.Sync)
}
