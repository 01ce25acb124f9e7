/*
 * Shows the forecast screen for its route. The route function wraps the controller in a
 * ForecastComposable and invokes it with currentEntry().
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.tools.ForecastScreen

internal class ForecastComposable(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
    // The navigation entry goes unused here. ForecastScreen only gets a remembered back lambda,
    // which is rebuilt only when navController changes.
    ForecastScreen(onBack = remember(navController) { { navController.popBackStack() } })
  }
}

/** The "forecast" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.forecastScreen(navController: NavHostController) =
    with(ForecastComposable(navController)) { invoke(currentEntry()) }
