/*
 * Builds the how-to-buy card from the catalog's video URL and the brand's plan instructions split
 * into lines.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.tr

@Composable
private fun LazyItemScope.HowToBuyItem(themeVm: ThemeViewModel, state: State<PlanUiState>) {
    // collectAsState recomposes this item whenever the brand changes.
    val brand = themeVm.brand.collectAsState()
    // A missing catalog or video URL becomes an empty string.
    val videoUrl = state.value.catalog?.videoUrl.orEmpty()
    val raw = tr(brand.value.planInstructions, brand.value.planInstructionsEn)
    // Lines are trimmed and blank ones dropped, so "a\n\n  b " yields [a, b].
    val instructions = raw.lines().map { it.trim() }.filter { it.isNotBlank() }
    HowToBuyCard(videoUrl, instructions)
}
