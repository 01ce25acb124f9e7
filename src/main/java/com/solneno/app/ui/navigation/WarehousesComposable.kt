/*
 * Shows the warehouses screen for its route, with a back action that pops the controller's back
 * stack.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.tools.WarehousesScreen

internal class WarehousesComposable(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
    // Keyed on navController, remember keeps one onBack lambda per controller, so recomposition
    // does not hand WarehousesScreen a new callback each time.
    WarehousesScreen(onBack = remember(navController) { { navController.popBackStack() } })
  }
}

/** The "warehouses" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.warehousesScreen(navController: NavHostController) =
    with(WarehousesComposable(navController)) { invoke(currentEntry()) }
