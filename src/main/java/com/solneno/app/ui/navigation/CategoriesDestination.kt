/*
 * Shows the categories screen as a navigation destination. The class holds the NavHostController,
 * and invoke draws CategoriesScreen with back wired to it; categoriesScreen creates the class and
 * invokes it with the current entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.products.CategoriesScreen

internal class CategoriesDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // No initialTab is passed here, so CategoriesScreen opens on its default tab.
        CategoriesScreen(onBack = { navController.popBackStack() })
    }
}

/** The "categories" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.categoriesScreen(navController: NavHostController) =
    CategoriesDestination(navController)(this, currentEntry())
