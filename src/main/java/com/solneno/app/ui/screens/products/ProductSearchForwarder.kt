/*
 * Turns ProductsViewModel.onSearch into a String callback and passes each query through unchanged.
 */
package com.solneno.app.ui.screens.products

private class ProductSearchForwarder(private val viewModel: ProductsViewModel) : (String) -> Unit {
    override operator fun invoke(query: String) = viewModel.onSearch(query)
}
