package com.solneno.app.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/**
 * Body of the main scaffold: the navigation host, padded for the bottom bar only while it is shown.
 */
internal class SolneNoAppContent(
    private val navController: NavHostController,
    private val showBottomBar: Boolean,
    private val isAuthenticated: State<Boolean?>,
) {

    /**
     * The invoke operator lets an instance be called like a composable function, with padding
     * supplied by the enclosing scaffold.
     */
    @Composable
    operator fun invoke(
        padding: PaddingValues,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null value, meaning sign-in state is not yet known, is treated like false, so the
            // graph starts at "login" until it becomes true.
            val startDestination = if (isAuthenticated.value == true) "home" else "login"
            // The scaffold's padding reserves space for the bottom bar. Without the bar it is
            // dropped so screens use the full height.
            val contentPadding = if (showBottomBar) padding else PaddingValues(0.dp)
            NavHost(
                navController = navController,
                startDestination = startDestination,
                modifier = Modifier.padding(contentPadding),
            ) {
                // Route strings here must match those passed to navigate elsewhere, and both start
                // destinations, "home" and "login", must stay registered in this graph.
                composable("login") { loginScreen(navController) }
                composable("forgot_password") { forgotPasswordScreen(navController) }
                composable("register") { registerScreen(navController) }
                composable("home") { homeScreen(navController) }
                composable("dashboard") { dashboardScreen(navController) }
                composable("transactions") { transactionsScreen(navController) }
                composable("parties") { partiesScreen(navController) }
                // The id must parse as an integer, for example "party_ledger/42". The screen
                // receives it as an Int argument.
                composable(
                    route = "party_ledger/{id}",
                    arguments = listOf(navArgument("id") { type = NavType.IntType }),
                ) { partyLedgerScreen(navController) }
                // As with the ledger route, the id must be an integer path segment.
                composable(
                    route = "party_statement/{id}",
                    arguments = listOf(navArgument("id") { type = NavType.IntType }),
                ) { partyStatementScreen(navController) }
                composable("products") { productsScreen(navController) }
                composable("categories") { categoriesScreen(navController) }
                composable("units") { unitsScreen(navController) }
                composable("brands") { brandsScreen(navController) }
                composable("variations") { variationsScreen(navController) }
                composable("scanner") { scannerScreen(navController) }
                composable("orders") { ordersScreen(navController) }
                composable("warranty") { warrantyScreen(navController) }
                composable("reports") { reportsScreen(navController) }
                composable("salary") { salaryScreen(navController) }
                composable("cash_flow") { cashFlowScreen(navController) }
                composable("advances") { advancesScreen(navController) }
                composable("attendance") { attendanceScreen(navController) }
                composable("loyalty") { loyaltyScreen(navController) }
                //OUT composable("notes") { notesScreen(navController) }
                composable("about") { aboutScreen(navController) }
                composable("support") { supportScreen(navController) }
                //OUT composable("sync") { syncScreen(navController) }
                // The party query argument is optional, so navigating to plain "pos" gives party
                // 0, and "pos?party=7" gives 7.
                with(PosDestination(navController)) { invoke() }
                with(CustomizeDashboardDestination(navController)) { invoke() }
                //OUT with(NotificationsDestination(navController)) { invoke() }
                addSettingsRoute(navController)
                addSlipSettingsRoute(navController)
                composable("plan_printer") { planPrinterScreen(navController) }
                composable("plans") { plansScreen(navController) }
                composable("profile") { profileScreen(navController) }
                composable("pay_methods") { payMethodsScreen(navController) }
                composable("catalog") { catalogScreen(navController) }
                //OUT composable("warehouses") { warehousesScreen(navController) }
                composable("forecast") { forecastScreen(navController) }
                // Same optional party argument as the pos route. Plain "reminders" gives party 0.
                composable(
                    route = "reminders?party={party}",
                    arguments = listOf(navArgument("party") {
                        type = NavType.IntType
                        defaultValue = 0
                    }),
                ) { remindersScreen(navController) }
                composable("dormant_parties") { dormantPartiesScreen(navController) }
                composable("stock_alerts") { stockAlertsScreen(navController) }
                composable("staff") { staffScreen(navController) }
                //OUT composable("business") { businessScreen(navController) }
                composable("accounting") { accountingScreen(navController) }
                composable("day_close") { dayCloseScreen(navController) }
                composable("installments") { installmentsScreen(navController) }
                composable("batches") { batchesScreen(navController) }
                composable("deliveries") { deliveriesScreen(navController) }
                composable("quotes") { quotesScreen(navController) }
                composable("cheques") { chequesScreen(navController) }
                composable("greetings") { greetingsScreen(navController) }
                composable("abc") { abcScreen(navController) }
                composable("tutorials") { tutorialsScreen(navController) }
                composable("referral") { referralScreen(navController) }
                //OUT composable("halkhata") { halkhataScreen(navController) }
                //OUT composable("business_card") { businessCardScreen(navController) }
                //OUT composable("data_import") { dataImportScreen(navController) }
                // The type segment is required, while edit and party are optional query arguments
                // that default to 0. For example, "new_transaction/sale?party=5" yields edit 0 and
                // party 5.
                composable(
                    route = "new_transaction/{type}?edit={edit}&party={party}",
                    arguments = listOf(
                        navArgument("type") { type = NavType.StringType },
                        navArgument("edit") { type = NavType.IntType; defaultValue = 0 },
                        navArgument("party") { type = NavType.IntType; defaultValue = 0 },
                    ),
                ) { newTransactionScreen(navController) }
            }
        }
    }
}

/** The back stack entry a destination is drawn for: NavHost hands it down as the view-model owner. */
@Composable
internal fun currentEntry(): NavBackStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry
