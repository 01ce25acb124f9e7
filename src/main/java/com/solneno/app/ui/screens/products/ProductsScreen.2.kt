package com.solneno.app.ui.screens.products

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.theme.tr

// Saves a new brand from the product form: marks saving, and once the callback
// reports the new id, closes the add-brand dialog and selects that brand.
private fun saveBrand(
    onAddBrand: (String, (Int?) -> Unit) -> Unit,
    savingBrand: MutableState<Boolean>,
    showAddBrand: MutableState<Boolean>,
    brandId: MutableState<Int?>,
    name: String
) {
    // Set before the call, so the field and Add button are disabled while the callback is pending
    // and a double tap cannot save twice.
    savingBrand.value = true
    onAddBrand(name) { newId ->
        savingBrand.value = false
        // A null id means the save failed, so the dialog stays open with its typed name and the
        // user can retry.
        if (newId != null) {
            showAddBrand.value = false
            brandId.value = newId
        }
    }
}

// ── Add brand dialog ──────────────────────────────────────────────────────────

@Composable
private fun AddBrandDialog(
    saving: Boolean,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit
) {
    // Passed to onSave untrimmed; the Add button stays disabled while this is blank.
    var name by remember { mutableStateOf("") }

    AkAlertDialog(
        onDismissRequest = onDismiss,
        icon = "\ud83c\udff7\ufe0f",
        title = { Text(tr("নতুন ব্র্যান্ড যোগ করুন", "Add new brand")) },
        text = {
            AppField(
                value = name,
                onValueChange = { name = it },
                label = tr("নাম", "Name"),
                placeholder = tr("যেমন: Samsung", "e.g. Samsung"),
                enabled = !saving,
            )
        },
        confirmButton = {
            Button(
                onClick = { onSave(name) },
                enabled = !saving && name.isNotBlank(),
            ) {
                Text(if (saving) tr("সংরক্ষণ হচ্ছে…", "Saving…") else tr("যোগ করুন", "Add"))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(tr("বাতিল", "Cancel")) }
        }
    )
}
