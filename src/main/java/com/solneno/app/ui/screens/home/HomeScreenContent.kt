/*
 * Builds the scrollable home dashboard as one Column drawn inside a BoxScope. It reads a
 * HomeUiState snapshot and an AppConfigDto through State delegates, so it recomposes whenever
 * either changes. Content runs top to bottom: sync and plan notices, an optional promo banner and
 * slider, money summary cards, short dormant-customer and stock-alert lists, explore tiles,
 * today's stats, editable shortcuts and the cash-flow section. Navigation leaves through the on*
 * lambdas. The askPlan and editShortcuts flags are MutableState objects owned by the caller; this
 * code only ever sets them to true, so the caller must read and clear them.
 */
package com.solneno.app.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.PostAdd
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.warning
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt

/**
 * Scrollable home dashboard shown inside the home screen's pull-to-refresh box:
 * sync/plan banners, summaries, dormant parties, stock alerts, explore tiles and shortcuts.
 */
@Composable
internal fun BoxScope.HomeScreenContent(
    onOpenSync: () -> Unit,
    onOpenDormant: () -> Unit,
    onOpenStockAlerts: () -> Unit,
    vm: HomeViewModel,
    homeState: State<HomeUiState>,
    onOpenPlan: () -> Unit,
    onOpenReceivables: () -> Unit,
    onOpenReports: () -> Unit,
    cfgState: State<AppConfigDto>,
    onQuickAction: (String) -> Unit,
    onOpenPos: () -> Unit,
    askPlanState: MutableState<Boolean>,
    editShortcutsState: MutableState<Boolean>,
) {
    // Delegation reads each State's value during composition, so a change to homeState or cfgState
    // recomposes this function. The var delegates write assignments straight back into the
    // caller's MutableState objects.
    val s by homeState
    val cfg by cfgState
    var askPlan by askPlanState
    var editShortcuts by editShortcutsState
    // imePadding comes before verticalScroll, so the keyboard inset shrinks the scroll viewport
    // instead of being scrolled away with the content. The horizontal padding comes after the
    // scroll, so it lies inside the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // This 2dp spacer plus the 14dp spacedBy gap puts the first visible item 16dp below the
        // top edge.
        Spacer(Modifier.height(2.dp))
        // The banner appears if either count is positive; with both counts at zero nothing is
        // drawn and no gap is added.
        if (s.syncConflicts > 0 || s.pendingSync > 0) {
            SyncBanner(s.pendingSync, s.syncConflicts, onOpenSync)
        }
        // Copying s.plan into a local val lets the null checks below smart-cast it. s is a
        // delegated property, so s.plan itself cannot be smart-cast.
        val plan = s.plan
        if (plan != null) {
            ActivePlanBar(plan, onOpenPlan)
        }
        // With no plan there is no pending application, so the bar is skipped.
        val pendingApplication = if (plan != null) plan.pendingApplication else null
        if (pendingApplication != null) {
            PendingApplicationBar(pendingApplication, onOpenPlan)
        }
        if (plan != null) {
            // Any one of the three flags is enough to show the warning, for example an unexpired
            // plan whose quota is full.
            if (plan.expired || plan.expiringSoon || plan.anyFull) {
                PlanWarning(plan, onOpenPlan)
            }
            val usage = plan.usage
            // Usage shows only when it is enabled and has something to report. An enabled usage
            // with current 0.0, unpaid 0.0 and no lines stays hidden.
            if (usage.enabled && (usage.current > 0.0 || usage.unpaid > 0.0 ||
                        !usage.lines.isEmpty())
            ) {
                UsagePreview(usage, onOpenPlan)
            }
        }
        // Copied to a local val for the same smart-cast reason as plan.
        val banner = s.banner
        if (banner != null) {
            PromoBanner(banner)
        }
        // sliderPosition picks exactly one of three slots: top, middle or bottom. Any other value,
        // or an empty slider list, shows no slider anywhere.
        if (s.sliderPosition == "top" &&
            !s.sliders.isEmpty()
        ) {
            HomeSlider(s.sliders, s.sliderHeight)
        }
        // Both cards take weight 1f, so they split the row width equally after the 12dp gap. Both
        // open the same receivables destination.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SummaryCard(
                s.receivable.toBdt(),
                tr("\u09aa\u09be\u0993\u09a8\u09be", "To receive"),
                Modifier.weight(1f), emerald, "\u2193", onOpenReceivables,
            )
            SummaryCard(
                s.payable.toBdt(),
                tr("\u09ac\u0995\u09c7\u09af\u09bc\u09be", "Outstanding"),
                Modifier.weight(1f), danger, "\u2191", onOpenReceivables,
            )
        }
        // The whole section, title included, is omitted when no dormant customers exist.
        if (!s.dormant.isEmpty()) {
            val dormantTitle = tr(
                "\u09b2\u09c7\u09a8\u09a6\u09c7\u09a8 \u09ac\u09a8\u09cd\u09a7 \u09ac\u09be\u0995\u09bf-\u0995\u09be\u09b8\u09cd\u099f\u09ae\u09be\u09b0",
                "Dormant due customers",
            )
            val dormantSubtitle = tr(
                "${bnNum(s.dormantDays)}+ \u09a6\u09bf\u09a8",
                "${s.dormantDays}+ days",
            )
            // Only the first three entries are listed; the section's click handler leads to the
            // full list.
            val dormantRows = s.dormant.take(3)
            // The three lambdas supply each row's title, amount and detail line. The detail
            // includes the day count only when days is non-null and otherwise shows just the last
            // date. A missing lastTrxDate is replaced before shortDate is called.
            HomeListSection(
                dormantTitle, dormantSubtitle, warning, dormantRows,
                { it.name },
                { it.balance.toBdt() },
                { d ->
                    d.days?.let { days ->
                        tr(
                            "\u09b6\u09c7\u09b7 \u09b2\u09c7\u09a8\u09a6\u09c7\u09a8 ${shortDate(d.lastTrxDate ?: "")} \u00b7 ${bnNum(days)} \u09a6\u09bf\u09a8 \u09b9\u09b2\u09cb",
                            "Last ${shortDate(d.lastTrxDate ?: "")} \u00b7 $days days ago",
                        )
                    } ?: tr(
                        "\u09b6\u09c7\u09b7 \u09b2\u09c7\u09a8\u09a6\u09c7\u09a8 ${shortDate(d.lastTrxDate ?: "")}",
                        "Last ${shortDate(d.lastTrxDate ?: "")}",
                    )
                },
                onOpenDormant,
            )
        }
        if (!s.stockAlerts.isEmpty()) {
            val stockTitle = tr(
                "\u09b8\u09cd\u099f\u0995 \u0985\u09cd\u09af\u09be\u09b2\u09be\u09b0\u09cd\u099f",
                "Stock alerts",
            )
            // The subtitle counts the full alert list while only three rows are drawn. With 7
            // alerts the subtitle reports 7 and three rows appear.
            val stockSubtitle = tr(
                "${bnNum(s.stockAlerts.size)} \u099f\u09bf",
                "${s.stockAlerts.size} items",
            )
            val alertRows = s.stockAlerts.take(3)
            HomeListSection(
                stockTitle, stockSubtitle, danger, alertRows,
                { it.name },
                { a ->
                    tr("\u09b8\u09cd\u099f\u0995 ${bnNum(a.stock)}", "Stock ${bnNum(a.stock)}")
                },
                { a ->
                    tr(
                        "\u09b8\u09c0\u09ae\u09be ${bnNum(a.alert)} \u00b7 \u0995\u09ae\u09c7 \u0997\u09c7\u099b\u09c7",
                        "Limit ${bnNum(a.alert)} \u00b7 low",
                    )
                },
                onOpenStockAlerts,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // onClick is passed by name because the accent colour and arrow arguments used by the
            // first row are left at their defaults here.
            SummaryCard(
                s.sales.toBdt(),
                tr(
                    "\u09ac\u09bf\u0995\u09cd\u09b0\u09af\u09bc (${s.monthBn})",
                    "Sales (${s.monthEn})",
                ),
                Modifier.weight(1f), onClick = onOpenReports,
            )
            SummaryCard(
                s.purchases.toBdt(),
                tr(
                    "\u0995\u09cd\u09b0\u09af\u09bc (${s.monthBn})",
                    "Purchases (${s.monthEn})",
                ),
                Modifier.weight(1f), onClick = onOpenReports,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SummaryCard(
                s.expenses.toBdt(),
                tr(
                    "\u0996\u09b0\u099a (${s.monthBn})",
                    "Expenses (${s.monthEn})",
                ),
                Modifier.weight(1f), onClick = onOpenReports,
            )
            // BalanceCard receives the raw cash balance rather than a toBdt string, so it does its
            // own formatting.
            BalanceCard(s.cashBalance, Modifier.weight(1f), onOpenReports)
        }
        if (s.sliderPosition == "middle" &&
            !s.sliders.isEmpty()
        ) {
            HomeSlider(s.sliders, s.sliderHeight)
        }
        SectionTitle(
            tr(
                "\u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u09b8\u09aa\u09cd\u09b2\u09cb\u09b0 \u0995\u09b0\u09c1\u09a8",
                "Explore the app",
            ),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // A tile whose key is not shown is left out entirely, and the remaining weighted tiles
            // share the row. If only two are shown, each takes half the width minus the 12dp gap.
            if (cfg.shown("sale")) {
                // This tile checks only cfg.locked; plan payment status is not consulted.
                ExploreTile(
                    Icons.Default.Calculate, tr("\u09a6\u09cd\u09b0\u09c1\u09a4", "Quick"),
                    tr("\u098f\u09a8\u09cd\u099f\u09cd\u09b0\u09bf", "entry"), Modifier.weight(1f),
                    onClick = {
                        if (cfg.locked("sale")) askPlan = true else onQuickAction("sale")
                    },
                )
            }
            if (cfg.shown("pos")) {
                // Without a plan this is false, so only cfg.locked can block POS. The same value
                // is also handed to ExploreTile as its fifth argument.
                val featurePaidResult = plan != null && plan.featurePaid("pos")
                ExploreTile(
                    Icons.Default.PointOfSale, tr("\u0995\u09c1\u0987\u0995", "Quick"), "POS",
                    Modifier.weight(1f), featurePaidResult,
                    {
                        // Locked or paid features open the plan prompt instead of POS.
                        if (!cfg.locked("pos") && !featurePaidResult) onOpenPos() else askPlan = true
                    },
                )
            }
            if (cfg.shown("reports")) {
                // Like the sale tile, reports are gated only by cfg.locked.
                ExploreTile(
                    Icons.Default.BarChart, tr("\u09b0\u09bf\u09aa\u09cb\u09b0\u09cd\u099f", "reports"),
                    tr("\u09a6\u09c7\u0996\u09c1\u09a8", "view"), Modifier.weight(1f),
                    onClick = {
                        if (cfg.locked("reports")) askPlan = true else onOpenReports()
                    },
                )
            }
        }
        // TodayStats receives the whole state snapshot.
        TodayStats(s)
        if (s.sliderPosition == "bottom" &&
            !s.sliders.isEmpty()
        ) {
            HomeSlider(s.sliders, s.sliderHeight)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                tr("\u09b6\u09b0\u09cd\u099f\u0995\u09be\u099f", "Shortcuts"),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            // clip comes before clickable, so the ripple follows the 8dp rounded corners. padding
            // comes after it, so the padded area is part of the touch target.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { editShortcuts = true }
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null content description leaves the icon out of accessibility output; the
                // adjacent text labels the action.
                Icon(
                    Icons.Default.EditNote, null, Modifier.size(18.dp), MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    tr("\u09ae\u09c7\u09a8\u09c1 \u098f\u09a1\u09bf\u099f \u0995\u09b0\u09c1\u09a8", "Edit menu"),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // The shortcut rows ignore cfg.shown and cfg.locked and check only the plan. With no plan,
        // the safe call yields null, which is not true, so the quick action runs.
        HomeCard(null, 12.dp) {
            // Paid features open the plan prompt instead of the quick action.
            val openShortcut: (String) -> Unit = { key ->
                if (s.plan?.featurePaid(key) == true) askPlan = true else onQuickAction(key)
            }
            // The keys passed here are "sale", "purchase", "expense", "payment_in" and "sale_return".
            // onQuickAction receives them unchanged.
            ListRow(
                tr("\u09a8\u09a4\u09c1\u09a8 \u09ac\u09bf\u0995\u09cd\u09b0\u09af\u09bc", "New sale"),
                tr("\u0995\u09cd\u09af\u09be\u09b6\u09ae\u09c7\u09ae\u09cb/\u09ac\u09bf\u0995\u09cd\u09b0\u09af\u09bc", "Cash memo/sale"),
                null, Icons.Default.AddCircle, MaterialTheme.colorScheme.primary,
                { openShortcut("sale") },
            )
            // Thin dividers sit between rows only, never before the first row or after the last.
            HairLine()
            ListRow(
                tr("\u09a8\u09a4\u09c1\u09a8 \u0995\u09cd\u09b0\u09af\u09bc", "New purchase"),
                tr("\u09b8\u09ae\u09cd\u09aa\u09be\u09a6\u0995/\u0995\u09cd\u09b0\u09af\u09bc", "Supplier/purchase"),
                null, Icons.Default.AddShoppingCart, MaterialTheme.colorScheme.primary,
                { openShortcut("purchase") },
            )
            HairLine()
            ListRow(
                tr("\u09a8\u09a4\u09c1\u09a8 \u0996\u09b0\u099a", "New expense"),
                tr("\u0996\u09b0\u099a\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be", "Expense list"),
                null, Icons.Default.PostAdd, MaterialTheme.colorScheme.primary,
                { openShortcut("expense") },
            )
            HairLine()
            ListRow(
                tr("\u09aa\u09be\u0993\u09a8\u09be \u0986\u09a6\u09be\u09af\u09bc", "Collect dues"),
                tr("\u09a8\u0997\u09a6/\u09ac\u09cd\u09af\u09be\u0982\u0995", "Cash/bank"),
                null, Icons.Default.VolunteerActivism, MaterialTheme.colorScheme.primary,
                { openShortcut("payment_in") },
            )
            HairLine()
            ListRow(
                tr("\u09ac\u09bf\u0995\u09cd\u09b0\u09af\u09bc-\u09b9\u09c7\u09b0\u09a4 \u0985\u09b0\u09cd\u09a5", "Sales return"),
                tr("\u0987\u09a8\u0995\u09be\u09ae", "Income"),
                null, Icons.Default.Savings, MaterialTheme.colorScheme.primary,
                { openShortcut("sale_return") },
            )
        }
        // This is the only place the view model is used in this function; it is passed along with
        // the state snapshot.
        CashFlowSection(s, vm)
        // With the 14dp spacedBy gap, this leaves 30dp of blank space below the cash-flow section
        // at the end of the scroll.
        Spacer(Modifier.height(16.dp))
    }
}
