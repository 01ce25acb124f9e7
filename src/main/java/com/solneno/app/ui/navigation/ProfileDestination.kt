/*
 * Wraps the profile screen as a navigation destination with three callbacks on the host controller
 * given at construction: back pops the stack, while the business and plans actions push fixed
 * route strings.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.profile.ProfileScreen

class ProfileDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each forward action pushes a new entry on top of the profile, so popping from that
        // target returns here.
        ProfileScreen(
            onBack     = { navController.popBackStack() },
            onBusiness = { navController.navigate("business") },
            onPlans    = { navController.navigate("plans") }
        )
    }
}

/** The "profile" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.profileScreen(navController: NavHostController) =
    ProfileDestination(navController)(this, currentEntry())
