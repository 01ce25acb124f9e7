package com.solneno.app.ui.navigation

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solneno.app.ui.screens.pos.PosScreen

/**
 * POS billing destination. Reads the barcode handed back by the scanner through the saved state handle and
 * passes the `party` route argument through as the pre-selected party (0 when absent).
 */
internal class PosDestination(private val navController: NavHostController) {
    operator fun NavGraphBuilder.invoke() {
        composable(
            route = Routes.POS,
            arguments = listOf(navArgument("party") {
                type = NavType.IntType
                defaultValue = 0
            }),
        ) { entry ->
            val barcode by entry.savedStateHandle.getStateFlow<String?>("barcode", null).collectAsState()
            // The barcode stays null until the scanner writes the "barcode" key into this entry's
            // saved state. Bundle.getInt already yields 0 for a missing "party", so the elvis only
            // covers null arguments.
            PosScreen(
                onBack = { navController.popBackStack() },
                onOpenScanner = { navController.navigate("scanner") },
                pendingBarcode = barcode,
                preselectedPartyId = entry.arguments?.getInt("party") ?: 0,
            )
        }
    }
}
