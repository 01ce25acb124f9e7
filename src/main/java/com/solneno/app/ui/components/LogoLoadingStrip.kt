package com.solneno.app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Thin busy strip shown above a list while a background job (export, import) runs. */
@Composable
fun LogoLoadingStrip(modifier: Modifier = Modifier) {
    LinearProgressIndicator(modifier.fillMaxWidth())
}
