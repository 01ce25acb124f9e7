/*
 * Renders a full-width button that starts the file picker through the launcher passed in, and
 * takes its label from the shared import state. The picked Uri goes to the callback that was
 * registered with the launcher, not to this item.
 */
package com.solneno.app.ui.screens.tools

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.emerald

@Composable
fun LazyItemScope.DataImportScreenPickerItem(picker: ManagedActivityResultLauncher<Array<String>, Uri?>, state: State<ImportState>) {
    Button(
        onClick = { picker.launch(arrayOf("*/*")) },
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = emerald)
    ) {
        DataImportScreenPickerLabel(state)
    }
}
