/*
 * Renders the transaction list and turns its callbacks into navigation: new and edit both go to
 * the transaction form route built by Routes, and upgrade goes to the plans route.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.transactions.TransactionsScreen

internal class TransactionsEntry(private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        TransactionsScreen(
            onNew = { type -> navController.navigate(Routes.newTransaction(type)) },
            onUpgrade = { navController.navigate("plans") },
            onEdit = { t -> navController.navigate(Routes.newTransaction(t.type, t.id)) },
        )
    }
}

/** The "transactions" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.transactionsScreen(navController: NavHostController) =
    TransactionsEntry(navController)(this, currentEntry())
