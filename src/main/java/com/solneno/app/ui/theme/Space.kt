package com.solneno.app.ui.theme

import androidx.compose.ui.unit.dp

// ══ Spacing-এর একক স্কেল — padding / gap / size-এর জন্য (no hard-coded dp) ══
object Space {
    /**
     * Every step is a multiple of 4dp: 4, 8, 12, 16, 24, 32.
     */
    val xs = 4.dp
    val sm = 8.dp
    val md = 12.dp
    val lg = 16.dp
    val xl = 24.dp
    val xxl = 32.dp
}
