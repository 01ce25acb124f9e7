/*
 * Renders the parties screen and maps each of its callbacks to a navigation call, building ledger,
 * statement and point-of-sale routes through Routes and using literal route strings for reports
 * and plans.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.parties.PartiesScreen

internal class PartiesEntry(private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        PartiesScreen(
            onLedger = { id -> navController.navigate(Routes.partyLedger(id)) },
            onStatement = { id -> navController.navigate(Routes.partyStatement(id)) },
            onQuickSale = { navController.navigate(Routes.pos()) },
            onReports = { navController.navigate("reports") },
            onPlans = { navController.navigate("plans") },
        )
    }
}

/** The "parties" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.partiesScreen(navController: NavHostController) =
    PartiesEntry(navController)(this, currentEntry())
