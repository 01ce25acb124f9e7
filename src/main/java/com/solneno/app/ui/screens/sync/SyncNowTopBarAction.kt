package com.solneno.app.ui.screens.sync

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Top bar action of the sync conflict screen; tapping it starts a sync.
 */
@Composable
internal fun RowScope.SyncNowTopBarAction(vm: SyncConflictViewModel) {
    // This action always shows, even when nothing is pending; the button slot hides at zero.
    IconButton(onClick = { vm.syncNow() }) {
        Icon(Icons.Default.Sync, "এখনই সিঙ্ক করুন")
    }
}
