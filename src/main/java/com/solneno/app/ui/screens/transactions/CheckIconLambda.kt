/*
 * Draws the filled Material check icon, the same as CheckIconAltLambda does, as a composable
 * value.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val CheckIconLambda: @Composable () -> Unit = {
  Icon(imageVector = Icons.Default.Check, contentDescription = null)
}
