/*
 * Renders the plans settings content inside a box from a single PlanUiState snapshot. Until
 * anything has loaded it shows a skeleton. After that it shows a lazy list: the current plan,
 * theme and plan-action sections, the plan offers, any queued items and the error text. Tapping an
 * offer writes it into the shared detailOffer state, and the other sections receive the view
 * models and callbacks.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.ThemeViewModel

import com.solneno.app.data.remote.dto.PlanOfferDto

@Composable
internal fun BoxScope.PlansScreenBoxContent(
    padding: PaddingValues,
    state: State<PlanUiState>,
    onOpenPrinters: () -> Unit,
    themeVm: ThemeViewModel,
    vm: PlanPrinterViewModel,
    detailOffer: MutableState<PlanOfferDto?>
) {
    // Reading through the delegate subscribes this composable to the state, so every new
    // PlanUiState recomposes the whole list.
    val s by state
    // First load with nothing to show yet
    if (s.loading && s.plan == null && s.catalog == null) {
        // The skeleton appears only while loading with both plan and catalog null; once either
        // exists, the list renders even if loading is still true.
        ListSkeleton(modifier = Modifier.padding(padding))
        // Returning here keeps the skeleton and the list from ever showing together.
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { CurrentPlanSection(s, onOpenPrinters) }
        item { ThemeSection(themeVm, s) }
        item { PlanActionsSection(vm, s) }
        // A null catalog falls back to an empty list, so it takes the EmptyPlans branch like an
        // empty catalog.
        val plans = s.catalog?.plans ?: emptyList()
        // The row count is plans.chunked(2).size, so 5 offers give 3 rows, the last holding one
        // offer; each row re-chunks the list to take its own pair by index.
        if (plans.isEmpty()) {
            item { EmptyPlans(vm) }
        } else {
            // Offers are shown two per row
            items(plans.chunked(2).size) { index ->
                PlanOfferRow(
                    offers = plans.chunked(2)[index],
                    onOpen = { detailOffer.value = it }
                )
            }
        }
        if (s.queued.isNotEmpty()) {
            item { QueuedHeader(vm, s) }
            // Keys must be unique per clientUuid, and they let queued rows keep their identity as
            // items are added or removed.
            items(s.queued, key = { it.clientUuid }) { dto ->
                QueuedRow(dto)
            }
        }
        // The error text is always the last item, after the offers and the queue.
        s.error?.let { error ->
            item { Text(error, color = MaterialTheme.colorScheme.error) }
        }
    }
}
