package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.auth.RegisterScreen

/**
 * Destination content of [SolneNoAppContent] that shows the register screen.
 */
internal class RegisterDestination(
  private val navController: NavHostController
) {
  /**
   * popUpTo login with inclusive removes login and every entry above it, this one included. Back
   * from home therefore never reaches the auth screens.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    RegisterScreen(
          // On success go home and drop the login screen from the back stack
          onSuccess = { navController.navigate("home") { popUpTo("login") { inclusive = true } } },
          onBack = { navController.popBackStack() }
        )
  }
}

/** The "register" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.registerScreen(navController: NavHostController) =
    RegisterDestination(navController).content(this, currentEntry())
