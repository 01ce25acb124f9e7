/*
 * Draws the printer settings body inside a Box: a loading skeleton, or a scrolling list with a
 * setup hint, then either an empty hint or one row per printer, then an error item at the end. It
 * reads the current PlanUiState once per composition. Each row's test and remove actions go to the
 * view model, and the test action also gets the held Context.
 */
package com.solneno.app.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.ListSkeleton

/**
 * Built as a composable function object so it can be passed straight in as Box content; the
 * BoxScope parameter is never used.
 */
internal class PlanPrinterListContent(
    private val padding: PaddingValues,
    private val state: State<PlanUiState>,
    private val model: PlanPrinterViewModel,
    private val context: Context,
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(boxScope: BoxScope) {
        // The skeleton is shown only on the first load; once printers exist
        // the list stays visible, even while a refresh is running.
        val s = state.value
        if (s.loading && s.printers.isEmpty()) {
            ListSkeleton(modifier = Modifier.padding(padding))
            return
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { PlanPrinterSetupHint() }

            if (s.printers.isEmpty()) {
                item { PlanPrinterEmptyHint() }
            } else {
                items(
                    count = s.printers.size,
                    key = { s.printers[it].id },
                ) { i ->
                    val p = s.printers[i]
                    PrinterRow(
                        printer = p,
                        testing = s.testing == p.address,
                        onTest = { model.testPrint(context, p) },
                        onRemove = { model.removePrinter(p.id) },
                    )
                }
            }

            // Copied into a local val so the smart cast to non-null still holds inside the item
            // lambda.
            val error = s.error
            if (error != null) {
                item { PlanPrinterErrorContent(error) }
            }
        }
    }
}
