/*
 * Builds the home screen for its route and turns each tap the screen reports into a navigation
 * call on the controller. Every callback is wrapped in remember, so HomeScreen gets stable lambdas
 * across recompositions. A scanned code passes through the entry's SavedStateHandle under the key
 * "barcode". It is read on each composition, passed in as scannedBarcode, and reset to an empty
 * string through onScannedBarcodeConsumed.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.home.HomeScreen

internal class HomeComposable(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
    // A missing key gives null, and takeIf also turns a blank value into null, so the empty string
    // written by onClearBarcode reads back as no scan. For example, "" gives null while "abc123"
    // is passed on unchanged.
    val barcodeResult = entry.savedStateHandle.get<String>("barcode")?.takeIf { it.isNotBlank() }
    // Maps an action key to a route. The eight transaction kinds all go to Routes.newTransaction
    // with the key itself. The keys pos and reminders use Routes helpers, and add_party,
    // add_product, note and plan map to routes with other names. The remaining keys use a route of
    // their own name. A key that matches no branch falls through the when and does nothing.
    val onAction = remember(navController) {
      { a: String ->
        when (a) {
          "sale", "purchase", "expense", "income", "payment_in", "payment_out", "sale_return",
          "purchase_return" -> navController.navigate(Routes.newTransaction(a))

          "pos" -> navController.navigate(Routes.pos())
          "add_party" -> navController.navigate("parties")
          "add_product" -> navController.navigate("products")
          "reminders" -> navController.navigate(Routes.reminders())
          "reports" -> navController.navigate("reports")
          "warehouses" -> navController.navigate("warehouses")
          "catalog" -> navController.navigate("catalog")
          "forecast" -> navController.navigate("forecast")
          "tutorials" -> navController.navigate("tutorials")
          "pay_methods" -> navController.navigate("pay_methods")
          "slip_settings" -> navController.navigate("slip_settings")
          "note" -> navController.navigate("notes")
          "plan" -> navController.navigate("plans")
          "cash_flow" -> navController.navigate("cash_flow")
          "cheques" -> navController.navigate("cheques")
          "attendance" -> navController.navigate("attendance")
          "halkhata" -> navController.navigate("halkhata")
          "installments" -> navController.navigate("installments")
          "orders" -> navController.navigate("orders")
          "greetings" -> navController.navigate("greetings")
          "quotes" -> navController.navigate("quotes")
          "loyalty" -> navController.navigate("loyalty")
          "referral" -> navController.navigate("referral")
          "deliveries" -> navController.navigate("deliveries")
          "warranty" -> navController.navigate("warranty")
          "advances" -> navController.navigate("advances")
          "batches" -> navController.navigate("batches")
          "staff" -> navController.navigate("staff")
          "salary" -> navController.navigate("salary")
          "business" -> navController.navigate("business")
          "abc" -> navController.navigate("abc")
          "accounting" -> navController.navigate("accounting")
          "day_close" -> navController.navigate("day_close")
        }
      }
    }
    // The same onReports lambda is passed for both onOpenReports and onOpenReportsTab, so both
    // open the reports route.
    val onReports = remember(navController) { { navController.navigate("reports") } }
    val onPos = remember(navController) { { navController.navigate(Routes.pos()) } }
    val onNotifications =
      remember(navController) { { navController.navigate("notifications") } }
    val onCustomizeDashboard =
      remember(navController) { { navController.navigate("customize_dashboard") } }
    val onProfile = remember(navController) { { navController.navigate("profile") } }
    val onSync = remember(navController) { { navController.navigate("sync") } }
    // Opens the same route as the "plan" key in onAction.
    val onPlans = remember(navController) { { navController.navigate("plans") } }
    val onDormantParties = remember(navController) { { navController.navigate("dormant_parties") } }
    val onStockAlerts = remember(navController) { { navController.navigate("stock_alerts") } }
    val onScanner = remember(navController) { { navController.navigate("scanner") } }
    // Keyed on entry rather than navController because it writes into that entry's saved state. It
    // stores "" instead of removing the key, and the blank check above maps that value back to
    // null.
    val onClearBarcode = remember(entry) { { entry.savedStateHandle["barcode"] = "" } }
    HomeScreen(
      onAction = onAction,
      onOpenReports = onReports,
      onOpenReportsTab = onReports,
      onOpenPos = onPos,
      onOpenNotifications = onNotifications,
      onCustomizeDashboard = onCustomizeDashboard,
      onOpenProfile = onProfile,
      onOpenSync = onSync,
      onOpenPlans = onPlans,
      onOpenDormantParties = onDormantParties,
      onOpenStockAlerts = onStockAlerts,
      onOpenScanner = onScanner,
      scannedBarcode = barcodeResult,
      onScannedBarcodeConsumed = onClearBarcode,
    )
  }
}

/** The "home" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.homeScreen(navController: NavHostController) =
    with(HomeComposable(navController)) { invoke(currentEntry()) }
