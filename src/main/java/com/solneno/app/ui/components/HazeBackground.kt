package com.solneno.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** The soft background of a feed list (the theme's surface tint). */
fun Modifier.hazeBackground(): Modifier = composed { background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f)) }
