/*
 * Adds the notifications route to a navigation graph, popping the stored controller's back stack
 * when the screen asks to go back.
 */
package com.solneno.app.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solneno.app.ui.screens.notifications.NotificationsScreen

/** Notifications inbox screen. */
internal class NotificationsDestination(private val navController: NavHostController) {
    /**
     * Applied like a function within a graph builder block.
     */
    operator fun NavGraphBuilder.invoke() {
        composable(route = Routes.NOTIFICATIONS) {
            NotificationsScreen(onBack = { navController.popBackStack() })
        }
    }
}
