package com.solneno.app.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.emerald

/** A thin bar filled [value] of [max]; an empty bar when [max] is not above zero. */
@Composable
fun ProgressBar(value: Double, max: Double, modifier: Modifier = Modifier) {
    // ০..১ এর মধ্যে রাখা
    val f = if (max > 0) (value / max).coerceIn(0.0, 1.0).toFloat() else 0f
    LinearProgressIndicator(progress = { f }, modifier = modifier.height(6.dp), color = emerald)
}
