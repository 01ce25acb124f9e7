/*
 * Renders a full-width outlined button that, when clicked, puts -1 into the shared editIndex state
 * so the screen opens its row editor for a new row.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr

/**
 * "New row" button: opens the row editor for a row absent from the imported file.
 */
@Composable
fun LazyItemScope.DataImportNewRowButton(
    editIndex: MutableState<Int?>,
) {
    // The -1 differs from the row index that DataImportTableRows writes into this same editIndex
    // state when an existing row is edited.
    OutlinedButton(
        onClick = { editIndex.value = -1 },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
    ) { Text(tr("+ নতুন সারি যোগ করুন", "+ Add new row")) }
}
