/*
 * Shows the accounting screen for its route by wrapping the shared navigation controller in a
 * small callable class, which the route function builds and calls at once.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.AccountingScreen

class AccountingComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Back pops the top back-stack entry.
        AccountingScreen(onBack = { navController.popBackStack() })
    }
}

/** The "accounting" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.accountingScreen(navController: NavHostController) =
    AccountingComposable(navController)(this, currentEntry())
