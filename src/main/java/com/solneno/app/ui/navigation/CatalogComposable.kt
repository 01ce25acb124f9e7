/*
 * Shows the catalog screen for its route, giving it a back action that pops the controller's back
 * stack.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.tools.CatalogScreen

internal class CatalogComposable(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
    // Keyed on navController, remember hands CatalogScreen the same onBack lambda across
    // recompositions until the controller changes.
    CatalogScreen(onBack = remember(navController) { { navController.popBackStack() } })
  }
}

/** The "catalog" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.catalogScreen(navController: NavHostController) =
    with(CatalogComposable(navController)) { invoke(currentEntry()) }
