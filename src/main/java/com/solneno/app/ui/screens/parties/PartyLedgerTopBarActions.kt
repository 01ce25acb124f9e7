/*
 * Supplies the party ledger top bar's tools action: an icon that opens a dialog holding
 * PartyLedgerSurfaceContent. menuOpen is the only state read here. The view model, ledger state,
 * coroutine scope, context and the edit and delete flags are handed on unchanged for the dialog
 * content to use.
 */
package com.solneno.app.ui.screens.parties

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.CoroutineScope

class PartyLedgerTopBarActions(
    private val menuOpen: androidx.compose.runtime.MutableState<Boolean>,
    private val vm: PartyLedgerViewModel,
    private val state: androidx.compose.runtime.State<LedgerUiState>,
    private val pdfScope: CoroutineScope,
    private val context: Context,
    private val showEdit: androidx.compose.runtime.MutableState<Boolean>,
    private val confirmDelete: androidx.compose.runtime.MutableState<Boolean>,
) {
    @Composable
    operator fun RowScope.invoke() {
        IconButton(onClick = { menuOpen.value = true }) { Icon(Icons.Default.MoreVert, "Tools") }
        if (menuOpen.value) {
            // Dismissing the dialog by back press or outside tap clears menuOpen, which removes
            // the Dialog from composition on the next recomposition.
            Dialog(onDismissRequest = { menuOpen.value = false }) {
                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = androidx.compose.material3.MaterialTheme.colorScheme.surface,
                ) { PartyLedgerSurfaceContent(vm, state, pdfScope, context, menuOpen, showEdit, confirmDelete) }
            }
        }
    }
}
