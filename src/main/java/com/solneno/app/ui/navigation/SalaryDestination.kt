/*
 * Binds the salary screen to the navigation controller through a single callback.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.salary.SalaryScreen

internal class SalaryDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // The screen gets no back callback; each route string it emits is pushed with
                    // navigate, which adds an entry above this one.
                    SalaryScreen(onNavigate = { r -> navController.navigate(r) })
    }
}

/** The "salary" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.salaryScreen(navController: NavHostController) =
    SalaryDestination(navController)(this, currentEntry())
