/*
 * Provides the referral route, composing ReferralScreen through a ReferralDestination that the
 * extension function creates from the NavHostController and invokes with this scope and current
 * entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.ReferralScreen

/**
 * Keeps only the controller, so building a fresh instance on each composition loses nothing.
 */
internal class ReferralDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        ReferralScreen(
            onBack = { navController.popBackStack()},
            )
    }
}

/** The "referral" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.referralScreen(navController: NavHostController) =
    ReferralDestination(navController)(this, currentEntry())
