/*
 * Shows the loyalty screen as navigation content. loyaltyScreen builds a LoyaltyDestination for
 * the controller and calls its content lambda with the current scope and currentEntry(). Both of
 * the screen's exits go to that controller: one pops, one pushes.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.loyalty.LoyaltyScreen

/**
 * Destination content of [SolneNoAppContent] that shows the loyalty screen.
 */
internal class LoyaltyDestination(
  private val navController: NavHostController
) {
  /**
   * onOpenRoute passes the screen's route string straight to navigate with no options, so the
   * target stacks above loyalty. onBack pops the current top entry.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LoyaltyScreen(
            onBack = {
                navController.popBackStack()
            },
            onOpenRoute = { route ->
                navController.navigate(route)
            }
        )
  }
}

/** The "loyalty" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.loyaltyScreen(navController: NavHostController) =
    LoyaltyDestination(navController).content(this, currentEntry())
