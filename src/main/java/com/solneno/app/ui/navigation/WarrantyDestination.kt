/*
 * Shows the warranty screen and feeds it barcodes read by the scanner destination. Asking for a
 * scan pushes "scanner", and the scanner stores its result in this entry's saved state under
 * "barcode" before popping, so the value flows back here as observable state.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.warranty.WarrantyScreen

internal class WarrantyDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // Before any scan the flow holds its null default; collectAsState recomposes
                    // when the scanner writes a code, and the key must match the scanner's
                    // "barcode" string.
                    val scannedCode by entry.savedStateHandle
            .getStateFlow<String?>("barcode", null)
            .collectAsState()

        WarrantyScreen(
            onBack = { navController.popBackStack() },
            onScan = { navController.navigate("scanner") },
            scannedCode = scannedCode
        )
    }
}

/** The "warranty" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.warrantyScreen(navController: NavHostController) =
    WarrantyDestination(navController)(this, currentEntry())
