/*
 * Draws the body of the reports screen inside a Box: status banners, a scrollable tab row, an
 * optional date range row, the content for the chosen tab, and a floating export bar. Every piece
 * reads the same ReportsUiState through state.value, so a change from the view model recomposes
 * them together. User input goes back only through vm.setTab, vm.setRange and the callbacks passed
 * in. The export bar is laid out after the Column, so it is drawn on top of it.
 */
package com.solneno.app.ui.screens.reports

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.openWhatsApp

/**
 * Implements the composable BoxScope function type, so an instance can be passed directly as the
 * content of a Box; that receiver is what lets the export bar call align further down.
 */
private class ReportsBoxContent(
    private val state: State<ReportsUiState>,
    private val tabs: List<String>,
    private val vm: ReportsViewModel,
    private val padding: PaddingValues,
    private val pdfLocked: Boolean,
    private val excelLocked: Boolean,
    private val askPlan: MutableState<Boolean>,
    private val onOpenPartyStatement: (Int) -> Unit,
    private val reportKey: String?,
    private val context: Context,
) : @Composable BoxScope.() -> Unit {
    @Composable
    override fun BoxScope.invoke() {
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // The error banner comes before the success toast, so when both are set the error
            // appears above it.
            AlertBanner(state.value.error)
            AlertBanner(state.value.toast, tone = BannerTone.SUCCESS)

            // The highlighted tab comes only from state.value.tab; tapping a tab just asks the
            // view model to change it, and the highlight moves when the new state arrives.
            ScrollableTabRow(
                selectedTabIndex = state.value.tab,
                edgePadding = 14.dp,
                containerColor = MaterialTheme.colorScheme.background,
                contentColor = emerald,
            ) {
                tabs.forEachIndexed { i, label ->
                    Tab(
                        selected = state.value.tab == i,
                        onClick = { vm.setTab(i) },
                        text = { Text(label, fontWeight = FontWeight.SemiBold) },
                    )
                }
            }

            // The skeleton replaces the content only while nothing has loaded yet; once a
            // dashboard exists, a later reload keeps the previous data on screen instead of
            // showing the placeholder again.
            if (state.value.loading && state.value.dashboard == null) {
                ListSkeleton()
            } else {
                // date range row — only on the first four tabs
                if (state.value.tab in 0..3) {
                    Row(
                        Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each field sends the full range and reads the other end from the current
                        // state when it fires, so picking a new From date keeps the existing To
                        // date.
                        DateField(
                            tr("থেকে", "From"),
                            state.value.from,
                            { f -> vm.setRange(f, state.value.to) },
                            modifier = Modifier.weight(1f),
                        )
                        Text(
                            "→",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        DateField(
                            tr("পর্যন্ত", "To"),
                            state.value.to,
                            { t -> vm.setRange(state.value.from, t) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }

                // Indices 0 to 5 map to fixed tabs, and every other index, including 6 and above,
                // falls through to the stock tab, so the order of the tabs list must match this
                // mapping.
                when (state.value.tab) {
                    0 -> ProfitLossTab(state.value.dashboard)

                    // The register total comes from the dashboard and falls back to 0.0 when the
                    // dashboard is null but loading has stopped.
                    1 ->
                        RegisterTab(
                            state.value.sales,
                            state.value.dashboard?.totalSales ?: 0.0,
                            isSales = true,
                        )

                    2 ->
                        RegisterTab(
                            state.value.purchases,
                            state.value.dashboard?.totalPurchases ?: 0.0,
                            isSales = false,
                        )

                    3 ->
                        IncomeExpenseTab(
                            state.value.incomes,
                            state.value.expenses,
                        )

                    4 ->
                        PartyStatementPickTab(
                            state.value.parties,
                            onOpenParty = onOpenPartyStatement,
                        )

                    // The WhatsApp callback uses the screen's context, with the phone number and
                    // message supplied by the tab.
                    5 ->
                        ReceivablesTab(
                            state.value.receivables,
                            onWhatsApp = { phone, msg -> openWhatsApp(context, phone, msg) },
                        )

                    else -> StockTab(state.value.stock)
                }
            }
        }

        // Without a report key, the floating action bar is not shown at all.
        if (reportKey != null) {
            // RoundedCornerShape(50) is a percentage, which gives a pill shape; the bar is
            // anchored to the bottom centre of the enclosing Box and raised 14dp.
            Surface(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 14.dp),
                shape = RoundedCornerShape(50),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 6.dp,
                shadowElevation = 8.dp,
            ) {
                // askPlan is passed as a MutableState so the actions can set it themselves,
                // alongside the pdf and excel lock flags.
                ReportsScreenActions(
                    pdfLocked = pdfLocked,
                    excelLocked = excelLocked,
                    state = state,
                    vm = vm,
                    context = context,
                    reportKey = reportKey,
                    askPlan = askPlan,
                )
            }
        }
    }
}
