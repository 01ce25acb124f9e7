package com.solneno.app.ui.screens.pos

import kotlinx.coroutines.flow.FlowCollector

/** Hands each scanned barcode to the view model and clears the search field. */
internal class PosScreenBarcodeCollector<T>(private val vm: PosViewModel) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        vm.onBarcode(value)
        // The search text is cleared after every scanned value, whatever onBarcode did with it.
        vm.onSearch("")
    }
}
