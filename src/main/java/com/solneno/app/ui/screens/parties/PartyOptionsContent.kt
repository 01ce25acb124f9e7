/*
 * Renders the options panel of a party ledger screen. Each row first closes the menu by clearing
 * menuOpen, then acts: it loads the share link through the view model, builds and shares a PDF
 * statement, or sets the edit or delete-confirmation flag owned by the caller. The PDF work runs
 * in the caller's pdfScope, moving to IO for generation and back to Main for sharing.
 */
package com.solneno.app.ui.screens.parties

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.DialogHeader
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.PdfStatement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
internal fun PartyOptionsContent(
    vm: PartyLedgerViewModel,
    uiState: State<LedgerUiState>,
    pdfScope: CoroutineScope,
    context: Context,
    menuOpen: MutableState<Boolean>,
    showEdit: MutableState<Boolean>,
    confirmDelete: MutableState<Boolean>
) {
    Column(Modifier.padding(20.dp)) {
        // The failure text is worked out once during composition and captured by the PDF click
        // handler below.
        val pdfFailedMsg = tr("PDF শেয়ার করা যায়নি", "Could not share PDF")
        DialogHeader("☰")
        Spacer(Modifier.height(10.dp))
        Text(tr("অপশন","Options"), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(12.dp))
        PartyOptionRow(Icons.Default.Link, tr("লেনদেন লিংক ম্যানেজ করুন","Manage transaction link")) {
            menuOpen.value = false; vm.loadShareLink()
        }
        PartyOptionRow(Icons.Default.PictureAsPdf, tr("PDF বিবরণী শেয়ার","Share PDF statement")) {
            menuOpen.value = false
            // If no ledger data is loaded yet, the row only closes the menu and nothing is
            // generated.
            val dd = uiState.value.data ?: return@PartyOptionRow
            pdfScope.launch {
                // PDF generation runs off the main thread; failures yield no file
                val file = withContext(Dispatchers.IO) {
                    runCatching {
                        // uiState is read again here when the job runs, while dd is the snapshot
                        // taken at click time. A blank business name falls back to the site title,
                        // then to an empty string, and a missing phone falls back to an empty
                        // string too.
                        val bn = uiState.value.businessName.ifBlank { uiState.value.siteTitle ?: "" }
                        PdfStatement.generate(context, dd, bn, uiState.value.branding?.phone ?: "")
                    }.getOrNull()
                }
                // Sharing and its toast run on the main thread; if generation or sharing fails, a
                // short message is shown.
                withContext(Dispatchers.Main) {
                    // Sharing is tried only when a file exists, and an exception from share counts
                    // as a failure.
                    val ok = file != null && runCatching { PdfStatement.share(context, file) }.isSuccess
                    if (!ok) Toast.makeText(context, pdfFailedMsg, Toast.LENGTH_SHORT).show()
                }
            }
        }
        PartyOptionRow(Icons.Default.Edit, tr("পার্টির প্রোফাইল এডিট করুন","Edit party profile")) {
            menuOpen.value = false; showEdit.value = true
        }
        // This row does not delete anything itself. It only raises confirmDelete, so the
        // confirmation dialog must accept the deletion first.
        PartyOptionRow(Icons.Default.Delete, tr("পার্টি মুছুন","Delete party"), danger = true) {
            menuOpen.value = false; confirmDelete.value = true
        }
    }
}
