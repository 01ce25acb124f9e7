/*
 * Turns ProductsViewModel.onBarcodeScanned into a plain String callback and passes each scanned
 * barcode through unchanged.
 */
package com.solneno.app.ui.screens.products

internal class ProductBarcodeForwarder(private val viewModel: ProductsViewModel) : (String) -> Unit {
    override operator fun invoke(barcode: String) = viewModel.onBarcodeScanned(barcode)
}
