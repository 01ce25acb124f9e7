/*
 * Shows the notice as a success banner and the error as a default-tone banner, reading the state
 * through the lambda on each access.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone

/** Success and error banners for the advances ledger. */
@Composable
internal fun LazyItemScope.AdvancesBanners(state: () -> AdvancesUiState) {
    AlertBanner(state().notice, tone = BannerTone.SUCCESS)
    // The error is passed only after data has loaded; before that, null is passed here.
    AlertBanner(state().error.takeIf { state().data != null && it != null })
}
