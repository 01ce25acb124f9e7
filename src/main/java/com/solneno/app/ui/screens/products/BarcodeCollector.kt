/*
 * Forwards each string the flow emits to the view model's barcode handler.
 */
package com.solneno.app.ui.screens.products

import kotlinx.coroutines.flow.FlowCollector

internal class BarcodeCollector(private val vm: ProductsViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        vm.onBarcodeScanned(value)
    }
}
