/*
 * A callback that asks the view model to run a test print on one printer with the captured
 * context.
 */
package com.solneno.app.ui.screens.settings

import android.content.Context
import com.solneno.app.data.remote.dto.PrinterDto

internal class TestPrintAction(
    private val vm: PlanPrinterViewModel,
    private val context: Context,
    private val pr: PrinterDto,
) : () -> Unit {

    override fun invoke() {
        vm.testPrint(context, pr)
    }
}
