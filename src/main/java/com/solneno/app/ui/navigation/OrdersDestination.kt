/*
 * Binds the orders screen to the navigation controller: back pops this entry, and routes chosen
 * inside the screen are pushed on top of it.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.orders.OrdersScreen

internal class OrdersDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // Routes reach navigate unchanged, so each one must match a route that the
                    // host graph declares.
                    OrdersScreen(onBack = { navController.popBackStack() }, onOpenRoute = { r -> navController.navigate(r) })
    }
}

/** The "orders" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.ordersScreen(navController: NavHostController) =
    OrdersDestination(navController)(this, currentEntry())
