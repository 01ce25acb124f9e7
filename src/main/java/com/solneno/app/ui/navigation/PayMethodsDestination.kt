/*
 * Wraps the payment-methods screen as a navigation destination whose only action is going back, by
 * popping the back stack of the host controller given to its constructor.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.settings.PayMethodsScreen

class PayMethodsDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops one entry off the shared back stack and returns to whichever screen navigated
        // here.
        PayMethodsScreen(
            onBack = { navController.popBackStack() }
        )
    }
}

/** The "payMethods" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.payMethodsScreen(navController: NavHostController) =
    PayMethodsDestination(navController)(this, currentEntry())
