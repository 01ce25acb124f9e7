/*
 * Runs the products screen and joins it to the scanner and the catalogue-management routes. invoke
 * reads a pending barcode from the entry's saved state and passes it, together with one navigate
 * callback per route, into ProductsScreen.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.products.ProductsScreen

internal class ProductsDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Collects "barcode" from this entry's SavedStateHandle as a StateFlow that starts at
        // null. Any value later written under that key recomposes this destination, which passes
        // the value to ProductsScreen as pendingBarcode.
        val barcode = entry.savedStateHandle.getStateFlow<String?>("barcode", null).collectAsState().value
        // Each callback pushes its route on top of products, so popping back from scanner,
        // categories, brands, units or variations returns here.
        ProductsScreen(
            onScanBarcode = { navController.navigate("scanner") },
            pendingBarcode = barcode,
            onManageCategories = { navController.navigate("categories") },
            onManageBrands = { navController.navigate("brands") },
            onManageUnits = { navController.navigate("units") },
            onManageVariations = { navController.navigate("variations") },
        )
    }
}

/** The "products" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.productsScreen(navController: NavHostController) =
    ProductsDestination(navController)(this, currentEntry())
