/*
 * Renders one printer row in a lazy list by index and wires its test and remove actions to the
 * view model.
 */
package com.solneno.app.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solneno.app.data.remote.dto.PrinterDto

private class PrinterItem(
    private val items: List<*>,
    private val vm: PlanPrinterViewModel,
    private val context: Context,
    private val state: State<*>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Throws ClassCastException if items[i] is not a PrinterDto.
        val dto = items[i] as PrinterDto
        // Testing is true only when the screen state's testing address equals this printer's
        // address. The actions are rebuilt only when their remembered keys change.
        PrinterRow(
            printer = dto,
            testing = planPrinterScreenState(state).testing == dto.address,
            onTest = remember(vm, context, dto) { TestPrintAction(vm, context, dto) },
            onRemove = remember(vm, dto) { RemovePrinterAction(vm, dto) },
        )
    }
}
