/*
 * Hosts the barcode scanner as a navigation destination that hands its result to the screen below
 * it. A scanned code is written into the previous back-stack entry's saved state under "barcode"
 * and the scanner is then popped, while back only pops.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.scanner.BarcodeScannerScreen

internal class BarcodeScannerDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // The code is stored before popBackStack because after the pop
                    // previousBackStackEntry would point one level lower; with no previous entry
                    // the safe calls skip the write, but the pop still runs.
                    BarcodeScannerScreen(
            onCodeScanned = { code ->
                navController.previousBackStackEntry?.savedStateHandle?.set("barcode", code)
                navController.popBackStack()
            },
            onBack = { navController.popBackStack() }
        )
    }
}

/** The "scanner" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.scannerScreen(navController: NavHostController) =
    BarcodeScannerDestination(navController)(this, currentEntry())
