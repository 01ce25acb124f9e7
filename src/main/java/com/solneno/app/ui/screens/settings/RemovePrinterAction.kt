/*
 * A no-argument callback that asks the view model to remove one printer by its id.
 */
package com.solneno.app.ui.screens.settings

import com.solneno.app.data.remote.dto.PrinterDto

internal class RemovePrinterAction(
    private val vm: PlanPrinterViewModel,
    private val pr: PrinterDto,
) : () -> Unit {

    override fun invoke() {
        vm.removePrinter(pr.id)
    }
}
