/*
 * Describes one bottom-bar entry: the route it opens, its Bengali and English labels, and its
 * icon.
 */
package com.solneno.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

internal data class BottomItem(
    val route: String,
    val labelBn: String,
    val labelEn: String,
    val icon: ImageVector
)
