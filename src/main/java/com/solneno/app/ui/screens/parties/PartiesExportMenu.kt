package com.solneno.app.ui.screens.parties

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Three-item export-format menu ("PDF", "Excel", "CSV"). Each entry
 * closes the menu first and then either sets [askPlan] (when the
 * format is locked) or forwards into [PartiesViewModel.export] for
 * the chosen format token.
 */
internal class PartiesExportMenu(
    private val pdfLocked: Boolean,
    private val vm: PartiesViewModel,
    private val context: Context,
    private val excelLocked: Boolean,
    private val menuOpen: MutableState<Boolean>,
    private val askPlan: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Items() {
        DropdownMenuItem(
            text = { PdfLabel() },
            onClick = remember(pdfLocked, vm, context) {
                {
                    // Closing first means the menu shuts whether the tap asks for a plan or starts
                    // an export.
                    menuOpen.value = false
                    // pdfLocked is a remember key, so this handler is rebuilt when the lock flips.
                    if (pdfLocked) askPlan.value = true else vm.export("pdf", context)
                }
            },
        )
        DropdownMenuItem(
            text = { ExcelLabel() },
            onClick = remember(excelLocked, vm, context) {
                {
                    menuOpen.value = false
                    // Sends the "xlsx" token; the CSV item below tests this same flag but sends
                    // "csv".
                    if (excelLocked) askPlan.value = true else vm.export("xlsx", context)
                }
            },
        )
        // CSV shares the Excel lock.
        DropdownMenuItem(
            text = { CsvLabel() },
            onClick = remember(excelLocked, vm, context) {
                {
                    menuOpen.value = false
                    if (excelLocked) askPlan.value = true else vm.export("csv", context)
                }
            },
        )
    }
}
