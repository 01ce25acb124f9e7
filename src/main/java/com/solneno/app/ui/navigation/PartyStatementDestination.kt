/*
 * Opens one party's statement, taking the party id from the back-stack entry's arguments. invoke
 * reads the id and passes it to PartyStatementScreen with a back action.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.parties.PartyStatementScreen

internal class PartyStatementDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If the entry has no arguments bundle, or the bundle lacks "id" (Bundle.getInt returns
        // 0), partyId is 0.
        val id = entry.arguments?.getInt("id") ?: 0
        PartyStatementScreen(partyId = id, onBack = { navController.popBackStack() })
    }
}

/** The "partyStatement" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.partyStatementScreen(navController: NavHostController) =
    PartyStatementDestination(navController)(this, currentEntry())
