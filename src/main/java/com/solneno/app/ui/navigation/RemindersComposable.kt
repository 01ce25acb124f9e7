/*
 * Shows the reminders screen for its route, passing in a back action and the party id taken from
 * the entry's arguments.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.tools.RemindersScreen

internal class RemindersComposable(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
    // With no arguments bundle the elvis gives 0, and Bundle.getInt also returns 0 for a missing
    // "party" key, so both cases give partyId 0.
    RemindersScreen(
      onBack = remember(navController) { { navController.popBackStack() } },
      partyId = entry.arguments?.getInt("party") ?: 0,
    )
  }
}

/** The "reminders" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.remindersScreen(navController: NavHostController) =
    with(RemindersComposable(navController)) { invoke(currentEntry()) }
