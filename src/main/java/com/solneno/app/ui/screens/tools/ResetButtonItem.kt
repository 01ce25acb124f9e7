/*
 * Renders a full-width outlined button with 12 dp rounded corners, labelled through tr in Bengali
 * and English, that calls reset on the held DataImportViewModel when tapped.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr

data class ResetButtonItem(
    private val vm: DataImportViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        // The click lambda captures vm, so reset runs on the instance this item was built with;
        // nothing here checks import progress first.
        OutlinedButton(onClick = { vm.reset() }, modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp)) { Text(tr("আবার শুরু", "Start over")) }
    }
}
