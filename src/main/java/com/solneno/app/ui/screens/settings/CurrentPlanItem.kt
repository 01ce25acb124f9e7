/*
 * Lazy-list item that passes the state's current plan and the printers callback on to
 * CurrentPlanCard.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
private fun LazyItemScope.CurrentPlanItem(state: State<PlanUiState>, onOpenPrinters: () -> Unit) {
    CurrentPlanCard(state.value.plan, onOpenPrinters)
}
