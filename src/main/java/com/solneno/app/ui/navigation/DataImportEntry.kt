/*
 * Renders the data import tool for its route: the extension function wraps the controller in a
 * fresh DataImportEntry on each call and invokes it with the current back stack entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.tools.DataImportScreen

internal class DataImportEntry(private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Leaving the screen pops one destination off the shared back stack.
        DataImportScreen(onBack = { navController.popBackStack() })
    }
}

/** The "dataImport" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.dataImportScreen(navController: NavHostController) =
    DataImportEntry(navController)(this, currentEntry())
