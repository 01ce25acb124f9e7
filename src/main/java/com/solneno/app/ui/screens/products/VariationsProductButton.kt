/*
 * Renders a full-width secondary button labelled with the product from the view model state.
 * Clicking it sets the shared pickProduct flag to true.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.solneno.app.ui.components.SecondaryButton
import com.solneno.app.ui.theme.tr

/**
 * Both delegates are kept as State references, so each composition reads the current product, and
 * clicks write to the same MutableState the caller passed in.
 */
internal class VariationsProductButton(private val stateDelegate: State<VariationsViewModel.State>, private val pickProductDelegate: MutableState<Boolean>) {
    val content: @Composable ColumnScope.() -> Unit = {
        val product = this@VariationsProductButton.stateDelegate.value.product
        // Falls back to a prompt while no product is chosen
        val name = product?.name ?: tr("পণ্য বেছে নিন", "Choose a product")
        val pickProduct = this@VariationsProductButton.pickProductDelegate
        val onPickProduct = remember { { pickProduct.value = true } }
        SecondaryButton(name, onPickProduct, Modifier.fillMaxWidth(), icon = Icons.Default.Inventory2)
    }
}
