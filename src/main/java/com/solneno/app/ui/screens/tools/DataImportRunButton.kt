/*
 * Renders the full-width import button, which calls run on the view model and is disabled while
 * ImportState.importing is true, so this button cannot start a second run during an import.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

/**
 * The run button that starts the import; disabled while an import is running.
 */
@Composable
fun LazyItemScope.DataImportRunButton(
    vm: DataImportViewModel,
    sDelegate: State<ImportState>,
) {
    // The click handler calls run without checking state itself; it relies on enabled, which
    // recomposes from sDelegate, to block clicks while importing.
    Button(onClick = { vm.run() },
        enabled = !sDelegate.value.importing,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = emerald)
    ) { Text(tr("ইম্পোর্ট করুন", "Import")) }
}
