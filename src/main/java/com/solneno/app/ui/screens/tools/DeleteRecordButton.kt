/*
 * Composable confirm button for a row deletion: a click removes record idx through the import
 * ViewModel, then resets the shared deleteIndex state to null.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solneno.app.ui.theme.tr

internal class DeleteRecordButton(
    private val vm: DataImportViewModel,
    private val idx: Int,
    private val deleteIndex: MutableState<Int?>
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // The lambda is keyed on vm and idx, so a new index gives a fresh lambda; the removal runs
        // before the index is cleared.
        val onClick = remember(vm, idx) { { vm.removeRecord(idx); deleteIndex.value = null } }
        TextButton(onClick = onClick) { Text(tr("বাদ দিন", "Remove")) }
    }
}
