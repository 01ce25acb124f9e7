/*
 * Shows the advances screen as navigation content. advancesScreen creates an AdvancesDestination
 * for the controller and calls its content lambda with the receiver scope and currentEntry(). The
 * screen leaves only through two callbacks, and both act on that one controller.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.finance.AdvancesScreen

/**
 * Destination content of [SolneNoAppContent] that shows the advances screen.
 */
internal class AdvancesDestination(
  private val navController: NavHostController
) {
  /**
   * onBack pops the top entry. onOpenRoute pushes whatever route string the screen passes, so each
   * call adds one entry on top of this one, and a later back returns here.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AdvancesScreen(
            onBack = {
                navController.popBackStack()
            },
            onOpenRoute = { route ->
                navController.navigate(route)
            }
        )
  }
}

/** The "advances" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.advancesScreen(navController: NavHostController) =
    AdvancesDestination(navController).content(this, currentEntry())
