package com.solneno.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.tr

/**
 * Confirm-delete dialog, shown only while [show] is true. The caller runs the
 * actual delete from [onConfirm].
 */
@Composable
fun ConfirmDeleteDialog(show: Boolean, text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Returning before anything is composed keeps the dialog out of the tree entirely while
    // hidden.
    if (!show) return
    AkAlertDialog(onDismiss = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text("✅ ${tr("নিশ্চিত", "Confirm")}") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr("বাতিল", "Cancel")) } },
        icon = "🗑️",
        title = { Text(tr("নিশ্চিত করুন", "Confirm")) },
        text = { Text(text) })
}

/**
 * One trash icon + the whole confirm flow. Runs [onConfirm] only after the
 * user confirms in the dialog.
 */
@Composable
fun DeleteWithConfirm(
    onConfirm: () -> Unit,
    text: String,
    contentDescription: String = tr("মুছুন", "Delete"),
) {
    // Held with remember, so the open state survives recomposition but is lost on configuration
    // change.
    var confirm by remember { mutableStateOf(false) }
    IconButton({ confirm = true }) { Icon(Icons.Default.Delete, contentDescription, tint = danger) }
    // The caller's delete runs first, then the flag clears; dismissing only closes the dialog and
    // never calls onConfirm.
    ConfirmDeleteDialog(show = confirm,
        text = text,
        onConfirm = { onConfirm(); confirm = false },
        onDismiss = { confirm = false })
}
