package com.solneno.app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Thin brand-coloured progress strip shown above content that is (re)loading. */
@Composable
fun LogoLoadingStrip(modifier: Modifier = Modifier) {
    LinearProgressIndicator(modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.primary)
}
