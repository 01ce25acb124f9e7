/*
 * Draws the inventory screen's top bar, with the product count as its subtitle, four settings rows
 * in an overflow menu, and two action icons for photo capture and barcode scanning. All navigation
 * and scanning behaviour comes in through constructor callbacks and the photo launcher, so the bar
 * holds no state of its own beyond reading the UI state.
 */
package com.solneno.app.ui.screens.products

import android.graphics.Bitmap

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.SettingsActionRow
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/**
 * Reading state.value inside invoke makes the bar recompose whenever the products list in the UI
 * state changes.
 */
internal class ProductsTopBar(
    private val state: State<ProductsUiState>,
    private val onOpenCategories: () -> Unit,
    private val onOpenBrands: () -> Unit,
    private val onOpenUnits: () -> Unit,
    private val onOpenVariations: () -> Unit,
    private val photo: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val onScanBarcode: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each overflow row calls close() before its callback, so the menu is dismissed first.
        // photo.launch(null) sends no input because the launcher takes Void?, and the Bitmap?
        // result goes to the launcher's registered callback.
        AppTopBar(
            title = tr("ইনভেন্টরি", "Inventory"),
            subtitle = tr("${bnNum(state.value.products.size)} টি পণ্য", "${state.value.products.size} products"),
            overflowContent = { close ->
                SettingsActionRow(Icons.Default.Category, tr("ক্যাটাগরি", "Categories")) { close(); onOpenCategories() }
                SettingsActionRow(Icons.Default.Storefront, tr("ব্র্যান্ড", "Brands")) { close(); onOpenBrands() }
                SettingsActionRow(Icons.Default.Straighten, tr("ইউনিট", "Units")) { close(); onOpenUnits() }
                SettingsActionRow(Icons.Default.Tune, tr("ভেরিয়েশন", "Variations")) { close(); onOpenVariations() }
            },
            showOverflow = true,
            actions = {
                IconButton(onClick = { photo.launch(null) }) { Icon(Icons.Default.PhotoCamera, contentDescription = null) }
                IconButton(onClick = onScanBarcode) { Icon(Icons.Default.QrCodeScanner, contentDescription = null) }
            },
        )
    }
}
