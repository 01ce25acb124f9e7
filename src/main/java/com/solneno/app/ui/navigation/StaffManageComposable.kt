/*
 * Shows the staff management screen; its route function builds a wrapper holding the shared
 * navigation controller and invokes it right away.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.StaffManageScreen

class StaffManageComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Back pops the top entry and returns to the screen below it on the stack.
        StaffManageScreen(onBack = { navController.popBackStack() })
    }
}

/** The "staff" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.staffScreen(navController: NavHostController) =
    StaffManageComposable(navController)(this, currentEntry())
