package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.about.AboutScreen

/**
 * Destination content of [SolneNoApp] that shows the about screen.
 */
internal class SolneNoNavigationComposable27(
  private val navController: NavHostController
) {
  /**
   * Back pops only this entry. This screen reads nothing from the NavBackStackEntry argument.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AboutScreen(onBack = { navController.popBackStack() })
  }
}

/** The "about" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.aboutScreen(navController: NavHostController) =
    SolneNoNavigationComposable27(navController).content(this, currentEntry())
