/*
 * Opens the transaction form with the type, edit id and party id read from the current back stack
 * entry's arguments.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.transactions.NewTransactionScreen

internal class NewTransactionEntry(private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Falls back to "sale" when there is no arguments bundle or it has no "type" key.
        val type = entry.arguments?.getString("type") ?: "sale"
        // Bundle.getInt already yields 0 for a missing key, so the elvis default only covers a
        // null bundle; 0 reaches the form in either case, and the same holds for "party".
        val editId = entry.arguments?.getInt("edit") ?: 0
        val prefillParty = entry.arguments?.getInt("party") ?: 0
        NewTransactionScreen(
            type = type,
            onBack = { navController.popBackStack() },
            onDone = { navController.popBackStack() },
            editId = editId,
            initialPartyId = prefillParty,
        )
    }
}

/** The "newTransaction" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.newTransactionScreen(navController: NavHostController) =
    NewTransactionEntry(navController)(this, currentEntry())
