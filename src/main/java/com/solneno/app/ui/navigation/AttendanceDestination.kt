/*
 * Shows the attendance screen as navigation content. attendanceScreen wraps the controller in an
 * AttendanceDestination and runs its content lambda with the current scope and currentEntry().
 * Leaving the screen goes through two callbacks, which share that controller.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.staff.AttendanceScreen

/**
 * Destination content of [SolneNoAppContent] that shows the attendance screen.
 */
internal class AttendanceDestination(
  private val navController: NavHostController
) {
  /**
   * Routes opened from the screen are pushed above this entry rather than replacing it, so popping
   * from one of them comes back here. onBack removes this screen's entry itself.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AttendanceScreen(
            onBack = {
                navController.popBackStack()
            },
            onOpenRoute = { route ->
                navController.navigate(route)
            }
        )
  }
}

/** The "attendance" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.attendanceScreen(navController: NavHostController) =
    AttendanceDestination(navController).content(this, currentEntry())
