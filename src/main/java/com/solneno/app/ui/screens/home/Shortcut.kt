/*
 * Describes one shortcut entry: an action string, two labels, an icon, and locked and paid flags
 * that default to false.
 */
package com.solneno.app.ui.screens.home

import androidx.compose.ui.graphics.vector.ImageVector

data class Shortcut(
    val action: String,
    val labelBn: String,
    val labelEn: String,
    val icon: ImageVector,
    val locked: Boolean = false,
    val paid: Boolean = false,
)
