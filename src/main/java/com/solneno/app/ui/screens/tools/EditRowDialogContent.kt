/*
 * Shows a modal dialog for editing one record, held as a map from field key to text. The "type"
 * field gets a pair of chips, and every other listed field gets a single-line text field. Each
 * edit builds a new map into one remembered state, which redraws the dialog. Saving needs a
 * non-blank "name". Otherwise an error flag outlines the name field and shows a message, and the
 * flag clears on the next keystroke in that field.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.solneno.app.ui.components.DialogHeader
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

@Composable
internal fun EditRowDialog(
    isNew: Boolean,
    fields: List<String>,
    initial: Map<String, String>,
    labels: Map<String, String>,
    onDismiss: () -> Unit,
    onSave: (Map<String, String>) -> Unit,
) {
    // Keyed on initial, so a new initial map that is not equal to the old one throws away unsaved
    // edits and starts over from it.
    val values = remember(initial) { mutableStateOf(initial) }
    // Not keyed on initial, so a shown error outlives a change of initial.
    var nameError by remember { mutableStateOf(false) }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            DialogHeader("📝")
            Text(
                tr(if (isNew) "নতুন সারি" else "সারি সম্পাদনা", if (isNew) "New row" else "Edit row"),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            fields.forEach { field ->
                if (field == "type") {
                    // A missing type reads as empty, which is not a supplier match, so the first
                    // chip is selected by default. For example, "Supplier" matches through the
                    // case-insensitive compare and selects the second chip.
                    val t = values.value["type"].orEmpty()
                    // Bengali words for supplier / seller / wholesaler also count as supplier
                    val isSup = t.equals("supplier", true) || t.contains("সরবরাহ") ||
                        t.contains("বিক্রেতা") || t.contains("পাইকার")
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // Each chip writes a fixed "customer" or "supplier", replacing whatever
                        // free text the type held.
                        FilterChip(selected = !isSup, onClick = { values.value = values.value + ("type" to "customer") }, label = { Text("🟠 ক্রেতা") })
                        FilterChip(selected = isSup, onClick = { values.value = values.value + ("type" to "supplier") }, label = { Text("🔵 বিক্রেতা") })
                    }
                } else {
                    // Only the name field ever shows the error outline.
                    val err = field == "name" && nameError
                    // A missing key shows as empty, and the first keystroke adds that key to the
                    // map.
                    OutlinedTextField(
                        value = values.value[field].orEmpty(),
                        onValueChange = {
                            values.value = values.value + (field to it)
                            if (field == "name") nameError = false
                        },
                        label = { Text(labels[field] ?: field) },
                        supportingText = if (field == "opening_balance") ({ Text("ধনাত্মক = প্রাপ্য, ঋণাত্মক = পরিশোধযোগ্য") }) else null,
                        isError = err, singleLine = true, modifier = Modifier.fillMaxWidth(),
                        textStyle = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // Raised only by the save button below and cleared only by typing in the name field.
            if (nameError) {
                Text(
                    tr("নাম লেখা জরুরি", "Name is required"),
                    color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall
                )
            }
            // Aligned to the end of the column, so the buttons sit at its trailing edge.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top, modifier = Modifier.align(Alignment.End)) {
                OutlinedButton(onClick = onDismiss, shape = RoundedCornerShape(12.dp)) { Text("বাতিল") }
                // A name such as "  " is blank, so it sets the error and skips onSave. A valid
                // save sends only the keys in fields, with any absent value as "" and any extra
                // keys from initial dropped.
                Button(onClick = {
                    if (values.value["name"].orEmpty().isBlank()) nameError = true
                    else onSave(fields.associateWith { values.value[it].orEmpty() })
                }, shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = emerald)) { Text("সংরক্ষণ") }
            }
        }
    }
}
