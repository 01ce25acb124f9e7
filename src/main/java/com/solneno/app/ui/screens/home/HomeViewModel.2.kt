package com.solneno.app.ui.screens.home

import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.push.NoteReminders
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

/**
 * All seven fetches start at once; coroutineScope returns only after every one has finished, even
 * those never read on an error path.
 */
internal suspend fun HomeViewModel.refresh(silent: Boolean) = coroutineScope {
    if (!silent) {
        // A silent refresh leaves the spinner and any shown error untouched until the final
        // update.
        _state.update { it.copy(isRefreshing = true, error = null) }
    }
    val dash = async { fetchDashboard() }
    val recv = async { fetchReceivables() }
    val conf = async { fetchConfig() }
    val dormantJob = async { fetchDormant() }
    val stockJob = async { fetchStock() }
    val reminderJob = async { fetchReminders() }
    val planJob = async { fetchPlan() }
    // Holds the earliest error in await order, dashboard before receivables; config and plan
    // failures never set it.
    var firstError: String? = null

    // 1) dashboard → paint the core numbers immediately
    when (val r = dash.await()) {
        is Result.Success -> {
            val d = r.data
            // Totals over the whole sales chart.
            val saleTotal = d.salesChart.sumOf { it.sale }
            // Expense total counts purchases plus expenses at each chart point.
            val expenseTotal = d.salesChart.sumOf { it.purchase + it.expense }
            _state.update {
                it.copy(
                    totalSale = d.totalSales,
                    totalPurchase = d.totalPurchases,
                    totalExpense = d.totalExpenses,
                    cashBalance = d.cashBalance,
                    cashFlowPoints = toCashPoints(d.salesChart, it.cashRange),
                    saleTotal = saleTotal,
                    expenseTotal = expenseTotal,
                    todaySale = d.todaySales,
                    todayCash = d.todayCash,
                    todayDue = d.todayDue,
                    todayProfit = d.todayProfit,
                )
            }
        }
        is Result.Error -> firstError = r.message
    }

    // 2) receivables and payables
    when (val r = recv.await()) {
        is Result.Success -> _state.update {
            it.copy(totalReceivable = r.data.receivable, partyDue = r.data.payable)
        }
        is Result.Error -> if (firstError == null) firstError = r.message
    }

    // 2b) plan status; used below for the paid-feature flags
    val planStatus = getOrNull(planJob.await())?.also { ps -> _state.update { it.copy(planStatus = ps) } }

    // 3) app config → home layout + shortcuts
    val config = conf.await()
    // 3b) day-wise sheet dormancy; null leaves the state unchanged
    dormantJob.await()?.let { _state.update { s -> s.copy(dormantItems = it.items, dormantDays = it.days) } }
    // 3c) stock alerts; null leaves the state unchanged
    stockJob.await()?.let { _state.update { s -> s.copy(stockAlerts = it.items) } }
    // 3d) keep the party reminders on the device in sync; failures are ignored
    reminderJob.await()?.let { items ->
        runCatching { NoteReminders.rescheduleParties(appContext, items) }
    }
    if (config is Result.Success) {
        val cfg = config.data
        val bannerDto = cfg.home.banner
        // A disabled banner or a blank title hides it; a blank badge or tag becomes null.
        val bannerModel = if (!bannerDto.enabled || bannerDto.title.isBlank()) {
            null
        } else {
            HomeBanner(bannerDto.title, bannerDto.badge.ifBlank { null }, bannerDto.tag.ifBlank { null })
        }
        val configured = cfg.home.shortcuts
            .mapNotNull { a -> DEFAULT_SHORTCUTS.find { it.action == a } ?: EXTRA_SHORTCUTS[a] }
            .filter { cfg.shown(it.action) }
        // Shown shortcuts that the configured list doesn't already contain
        val shownDefaults = ALL_SHORTCUTS
            .filter { cfg.shown(it.action) && configured.none { c -> c.action == it.action } }
        // Mark locked and paid actions; without a plan status nothing is marked paid.
        val ps = planStatus
        fun flagged(a: Shortcut) = a.copy(
            locked = cfg.locked(a.action),
            paid = ps != null && ps.featurePaid(a.action),
        )
        // Configured shortcuts keep their order, and the remaining shown defaults follow.
        val flaggedConfigured = (configured + shownDefaults).map(::flagged)
        // Shortcuts the config wants shown on Home
        val configuredHome = ALL_SHORTCUTS
            .filter { cfg.shown(it.action) && cfg.onHome(it.action) }
            .map(::flagged)
        // An empty list falls back to the Home set, then to the unflagged ALL_SHORTCUTS.
        val homeShortcuts = flaggedConfigured.ifEmpty { configuredHome.ifEmpty { ALL_SHORTCUTS } }
        _state.update {
            it.copy(
                banner = bannerModel,
                // Skip slides that have neither an image nor text.
                sliders = cfg.home.sliders
                    .filter { s -> !s.image.isNullOrBlank() || !s.text.isNullOrBlank() },
                sliderHeight = cfg.home.sliderHeight,
                sliderPosition = cfg.home.sliderPosition,
                shortcuts = homeShortcuts,
            )
        }
        // Remember the shortcuts built from the server config
        serverShortcuts = _state.value.shortcuts
        // Restore the user's saved order
        shortcutPrefs.getString("home_shortcuts", null)?.let { saved ->
            val byAction = (_state.value.shortcuts + ALL_SHORTCUTS)
                .distinctBy { it.action }.associateBy { it.action }
            // The saved value is a comma list of actions; blanks and unknown actions are dropped,
            // e.g. "a,,zz,b" gives [a, b] when zz is unknown.
            val reordered = saved.split(',')
                .filter { it.isNotBlank() }
                .mapNotNull(byAction::get)
            // Saved order replaces the list, so unsaved shortcuts disappear; an all-unknown value
            // keeps the server list.
            if (reordered.isNotEmpty()) _state.update { it.copy(shortcuts = reordered) }
        }
    }

    // Offline is not an error: the fetch error is only shown while online.
    val offline = !repo.isOnlineNow()
    // Once loaded, it stays true; offline also counts as loaded.
    _state.update {
        it.copy(
            isRefreshing = false,
            loaded = firstError == null || it.loaded || offline,
            error = if (offline) null else firstError,
        )
    }
}
