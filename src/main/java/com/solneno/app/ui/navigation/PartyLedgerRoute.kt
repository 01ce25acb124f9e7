/*
 * Connects the party ledger screen's navigation callbacks to the NavHostController, using the "id"
 * argument of the back stack entry as the party id. Each callback is remembered, keyed on
 * navController, and also on entry where it reads the id, so the same lambda instances survive
 * recomposition until a key changes. partyLedgerScreen forwards to PartyLedgerRoute with
 * currentEntry().
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.parties.PartyLedgerScreen

@Composable
internal fun AnimatedContentScope.PartyLedgerRoute(
    navController: NavHostController,
    entry: NavBackStackEntry
) {
    // Bundle.getInt returns 0 for a missing key, and the elvis operator covers null arguments, so
    // both cases end up as party 0.
    val id = entry.arguments?.getInt("id") ?: 0
    // The trailing Unit discards popBackStack's Boolean, so the lambda fits a () -> Unit
    // parameter.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    val onPos = remember(entry, navController) {
        {
            // The id is read again when the callback runs instead of capturing the earlier id
            // value.
            val current = entry.arguments?.getInt("id") ?: 0
            navController.navigate(Routes.pos(current))
            Unit
        }
    }
    // This is keyed only on navController because the transaction id and type come from the
    // caller, not from entry.
    val onTransaction = remember(navController) {
        { txnId: Int, type: String ->
            navController.navigate(Routes.newTransaction(type, txnId))
            Unit
        }
    }
    val onStatement = remember(entry, navController) {
        {
            val current = entry.arguments?.getInt("id") ?: 0
            navController.navigate(Routes.partyStatement(current))
            Unit
        }
    }
    val onTypeTransaction = remember(entry, navController) {
        { type: String ->
            val current = entry.arguments?.getInt("id") ?: 0
            // The party id goes into the third route argument; the second keeps its default.
            navController.navigate(Routes.newTransaction(type, partyId = current))
            Unit
        }
    }
    val onReminders = remember(navController, entry) {
        {
            val current = entry.arguments?.getInt("id") ?: 0
            navController.navigate(Routes.reminders(current))
            Unit
        }
    }
    // This navigates to a literal route string and passes no party id.
    val onHalkhata = remember(navController) {
        { navController.navigate("halkhata"); Unit }
    }
    PartyLedgerScreen(
        partyId = id,
        onBack = onBack,
        onPos = onPos,
        onTransaction = onTransaction,
        onStatement = onStatement,
        onTypeTransaction = onTypeTransaction,
        onReminders = onReminders,
        onHalkhata = onHalkhata
    )
}

/** The "partyLedger" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.partyLedgerScreen(navController: NavHostController) =
    PartyLedgerRoute(navController, currentEntry())
