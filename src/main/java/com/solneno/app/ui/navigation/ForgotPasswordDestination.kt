/*
 * Binds the forgot-password screen to the navigation controller, so that leaving the screen and
 * finishing it both return to the entry below.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.auth.ForgotPasswordScreen

internal class ForgotPasswordDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // onDone pops exactly like onBack, so finishing the flow adds no new route to
                    // the stack and the calling screen reappears.
                    ForgotPasswordScreen(onBack = { navController.popBackStack() }, onDone = { navController.popBackStack() })
    }
}

/** The "forgotPassword" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.forgotPasswordScreen(navController: NavHostController) =
    ForgotPasswordDestination(navController)(this, currentEntry())
