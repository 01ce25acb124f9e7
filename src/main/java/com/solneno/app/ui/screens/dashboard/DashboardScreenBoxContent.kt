/*
 * Renders the dashboard body inside a pull-to-refresh box, picking what to show from the current
 * DashboardUiState on every invoke. The class is a composable BoxScope lambda: it shows a loading
 * or error box only while no config exists, and otherwise a lazy list of an optional pending plan,
 * the header, an empty-state prompt, keyed widgets and a bottom spacer. Retry from the error box
 * calls vm.refresh().
 */
package com.solneno.app.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.LoadingBox

// Pull-to-refresh content of the dashboard: loading, error, or the widget list.
internal class DashboardScreenBoxContent(
    private val padding: PaddingValues,
    private val vm: DashboardViewModel,
    private val state: State<DashboardUiState>,
    private val onCustomize: () -> Unit,
    private val onOpenTransaction: (Int) -> Unit,
    private val onOpenReceivables: () -> Unit,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(p1: BoxScope) {
        val pad = padding
        // Loading and error replace the list only while config is null, so a later refresh or
        // error keeps an existing list on screen.
        when {
            state.value.loading && state.value.config == null -> LoadingBox(Modifier.padding(pad))
            state.value.error != null && state.value.config == null -> ErrorBox(state.value.error!!, onRetry = { vm.refresh() })
            else -> {
                // With loading=false, error=null and config=null, this branch returns and draws
                // nothing.
                val cfg = state.value.config ?: return
                val dataMap = cfg.data
                LazyColumn(
                    Modifier.padding(pad).fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    state.value.pendingPlan?.let { pp ->
                        item { PendingPlanItem(pp) }
                    }
                    item { DashboardHeaderItem(vm, state) }
                    // With no widgets, the prompt appears and the items call below adds nothing.
                    if (cfg.widgets.isEmpty()) item { EmptyDashboardItem(onCustomize) }
                    // Keys must be unique within the list, because LazyColumn rejects duplicate
                    // keys.
                    items(cfg.widgets, key = { it.key }) { w ->
                        DashboardWidget(w, dataMap, onOpenTransaction, onOpenReceivables)
                    }
                    item { DashboardBottomSpacer() }
                }
            }
        }
    }
}
