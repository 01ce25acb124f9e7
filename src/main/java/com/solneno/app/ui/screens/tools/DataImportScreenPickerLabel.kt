/*
 * Fills the picker button's row with a file icon, a spacer and a label that shows the chosen file
 * name once one is set.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.tr

@Composable
fun RowScope.DataImportScreenPickerLabel(state: State<ImportState>) {
    Icon(imageVector = Icons.Default.FileOpen, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    // A blank fileName, including one made only of spaces, shows the choose-a-file prompt. Any
    // other name is shown as it is.
    Text(if (state.value.fileName.isBlank()) tr("CSV/PDF ফাইল বাছুন", "Choose a CSV or PDF file") else state.value.fileName, fontWeight = FontWeight.Bold)
}
