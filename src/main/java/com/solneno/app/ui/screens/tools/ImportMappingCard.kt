/*
 * Renders the column-to-field mapping step of an import: a heading and hint, one selector row per
 * field of the current import type, an error line when needed, and a button that calls the view
 * model. Reads of importState.value make the card recompose whenever the import state changes.
 * Tapping a row only writes its field key into mapFieldState, leaving the caller to act on it.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
internal fun ColumnScope.ImportMappingCard(
    vm: DataImportViewModel,
    importState: State<ImportState>,
    mapFieldState: MutableState<String>,
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(tr("কোন কলামে কী আছে, একবার মিলিয়ে নিন", "Match each column to its field"),
            fontWeight = FontWeight.Bold)
        Text(
            tr("«নাম»-এর কলামটা বাছা জরুরি; বাকিগুলো চাইলে «— বাদ —» রাখুন।",
                "Picking the “Name” column is required; leave others as “— skip —”."),
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
        )
        // Rows follow the order of the (key, label) pairs that fieldLabels returns for the current
        // import type.
        for ((fieldKey, label) in fieldLabels(importState.value.type)) {
            // A mapped column index is zero-based, so index 0 shows as "Column 1" with its header
            // cut to 16 characters; a field with no mapping entry shows the skip text instead.
            val current = importState.value.mapping[fieldKey]?.let { col ->
                tr("কলাম ${bnNum(col + 1)}: ${importState.value.headers.getOrNull(col)?.take(16)}",
                    "Column ${col + 1}: ${importState.value.headers.getOrNull(col)?.take(16)}")
            } ?: tr("— বাদ —", "— skip —")
            // Tapping a field opens the column picker for that field
            AppSelect(current, label) { mapFieldState.value = fieldKey }
        }
        // A blank message hides the error line, so clearing missing is enough to remove it.
        if (importState.value.missing.isNotBlank()) {
            Text(importState.value.missing, color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall)
        }
        Button(
            onClick = { vm.applyMapping() },
            modifier = Modifier.fillMaxWidth().height(46.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = emerald),
        ) { Text(tr("পরবর্তী: শীট বাছাই", "Next: Choose sheet"), fontWeight = FontWeight.Bold) }
    }
}
