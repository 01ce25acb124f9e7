/*
 * Connects the login screen's three outcomes to navigation routes. The class holds the
 * NavHostController, and invoke passes LoginScreen one callback per outcome; loginScreen builds
 * the class and invokes it with the current entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.auth.LoginScreen

internal class LoginDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // After login the app goes to home with popUpTo("login") inclusive, which removes login
        // from the back stack, so back from home cannot return to it. Register and forgot_password
        // are pushed on top, leaving login beneath them.
        LoginScreen(
            onLoggedIn = {
                navController.navigate("home") { popUpTo("login") { inclusive = true } }
            },
            onRegister = { navController.navigate("register") },
            onForgotPassword = { navController.navigate("forgot_password") },
        )
    }
}

/** The "login" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.loginScreen(navController: NavHostController) =
    LoginDestination(navController)(this, currentEntry())
