/*
 * Drives the home screen: one HomeUiState flow, read by the UI, is filled from repository fetches
 * and from live repository flows. On creation the view model starts collectors for data changes,
 * business name, connectivity, pending writes and sync conflicts, then hydrates and calls refresh.
 * reload runs eight fetches in parallel and writes dashboard totals, cash chart points,
 * receivables, plan, dormancy, stock alerts, banner, sliders and shortcuts into the state in a
 * fixed order. Shortcuts come from the server config merged with the built-in registries. A user's
 * own shortcut order is kept in SharedPreferences and applied again after every config load.
 */
package com.solneno.app.ui.screens.home

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AssignmentReturn
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.HomeWork
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.NewReleases
import androidx.compose.material.icons.filled.Notes
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material.icons.filled.Upload
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.ChartPoint
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.data.remote.dto.DormantIndexDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.data.remote.dto.StockAlertDto
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.push.NoteReminders
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Default quick actions. */
val DEFAULT_SHORTCUTS = listOf(
    Shortcut("add_party",   "পার্টি যোগ করুন", "Add party", Icons.Default.PersonAdd),
    Shortcut("sale",        "বিক্রয় ইনভয়েস", "Sales invoice", Icons.Default.LocalOffer),
    Shortcut("payment_in",  "পেমেন্ট ইন", "Payment in", Icons.Default.Download),
    Shortcut("payment_out", "পেমেন্ট আউট", "Payment out", Icons.Default.Upload),
    Shortcut("purchase",    "ক্রয়", "Purchase", Icons.Default.ShoppingCart),
    Shortcut("add_product", "আইটেম যোগ করুন", "Add item", Icons.Default.Inventory2),
    Shortcut("expense",     "খরচ", "Expense", Icons.Default.AccountBalanceWallet),
    Shortcut("note",        "নোট যোগ করুন", "Add note", Icons.Default.Notes),
    Shortcut("pos",         "কুইক POS", "Quick POS", Icons.Default.PointOfSale),
    Shortcut("income",      "আয়", "Income", Icons.Default.Savings),
    Shortcut("sale_return", "বিক্রয় ফেরত", "Sales return", Icons.Default.AssignmentReturn),
    Shortcut("purchase_return", "ক্রয় ফেরত", "Purchase return", Icons.Default.Undo),
    Shortcut("reports",     "রিপোর্ট", "Reports", Icons.Default.BarChart),
    Shortcut("cash_flow",   "ক্যাশ ফ্লো", "Cash flow", Icons.Default.AccountBalanceWallet),
    Shortcut("reminders",   "রিমাইন্ডার", "Reminders", Icons.Default.NotificationsActive),
    Shortcut("attendance",  "উপস্থিতি", "Attendance", Icons.Default.EventAvailable),
)

/** Further actions, keyed by action id. */
val EXTRA_SHORTCUTS = mapOf(
    "sale_return" to Shortcut("sale_return", "বিক্রয় ফেরত", "Sales return", Icons.Default.AssignmentReturn),
    "purchase_return" to Shortcut("purchase_return", "ক্রয় ফেরত", "Purchase return", Icons.Default.Undo),
    "income" to Shortcut("income", "আয়", "Income", Icons.Default.Savings),
    "pos" to Shortcut("pos", "কুইক POS", "Quick POS", Icons.Default.PointOfSale),
    "cash_flow" to Shortcut("cash_flow", "ক্যাশ ফ্লো", "Cash flow", Icons.Default.AccountBalanceWallet),
    "advances" to Shortcut("advances", "বেতনের অগ্রিম", "Salary advances", Icons.Default.Handshake),
    "attendance" to Shortcut("attendance", "উপস্থিতি", "Attendance", Icons.Default.EventAvailable),
    "loyalty" to Shortcut("loyalty", "লয়ালটি", "Loyalty", Icons.Default.CardGiftcard),
    "reports" to Shortcut("reports", "রিপোর্ট", "Reports", Icons.Default.BarChart),
    "warehouses" to Shortcut("warehouses", "গুদাম", "Warehouses", Icons.Default.HomeWork),
    "forecast" to Shortcut("forecast", "পূর্বাভাস", "Forecast", Icons.Default.TrendingUp),
    "reminders" to Shortcut("reminders", "রিমাইন্ডার", "Reminders", Icons.Default.NotificationsActive),
    "catalog" to Shortcut("catalog", "ক্যাটাগরি", "Categories", Icons.Default.Category),
    "accounting" to Shortcut("accounting", "হিসাব", "Accounting", Icons.Default.AccountBalance),
    "day_close" to Shortcut("day_close", "দিন শেষ", "Day close", Icons.Default.EventAvailable),
    "installments" to Shortcut("installments", "কিস্তি", "Installments", Icons.Default.DateRange),
    "batches" to Shortcut("batches", "ব্যাচ / মেয়াদ", "Batches / expiry", Icons.Default.Inventory2),
    "deliveries" to Shortcut("deliveries", "চালান", "Deliveries", Icons.Default.LocalShipping),
    "quotes" to Shortcut("quotes", "কোটেশন", "Quotations", Icons.Default.Description),
    "cheques" to Shortcut("cheques", "চেক", "Cheques", Icons.Default.AccountBalance),
    "greetings" to Shortcut("greetings", "শুভেচ্ছা", "Greetings", Icons.Default.CardGiftcard),
    "abc" to Shortcut("abc", "ABC স্টক", "ABC stock", Icons.Default.BarChart),
    "tutorials" to Shortcut("tutorials", "টিউটোরিয়াল", "Tutorials", Icons.Default.PlayCircle),
    "referral" to Shortcut("referral", "রেফারেল", "Referral", Icons.Default.CardGiftcard),
    "orders" to Shortcut("orders", "অনলাইন অর্ডার", "Online orders", Icons.Default.ShoppingBag),
    "warranty" to Shortcut("warranty", "ওয়ারেন্টি", "Warranty", Icons.Default.NewReleases),
    "salary" to Shortcut("salary", "বেতন", "Salary", Icons.Default.Payments),
    "staff" to Shortcut("staff", "স্টাফ", "Staff", Icons.Default.Group),
    "business" to Shortcut("business", "ব্যবসা", "Business", Icons.Default.Storefront),
    "slip_settings" to Shortcut("slip_settings", "স্লিপ", "Slip", Icons.Default.Receipt),
    "plan" to Shortcut("plan", "প্ল্যান", "Plan", Icons.Default.Stars),
    "pay_methods" to Shortcut("pay_methods", "পেমেন্ট QR", "Payment QR", Icons.Default.QrCode2),
)

/**
 * distinctBy keeps the first entry for each action, so the DEFAULT_SHORTCUTS copy wins over the
 * EXTRA_SHORTCUTS one. Eight extra ids already appear in the defaults, so the list has 16 defaults
 * followed by the 24 remaining extras, 40 in all.
 */
val ALL_SHORTCUTS = (DEFAULT_SHORTCUTS + EXTRA_SHORTCUTS.values).distinctBy { it.action }

/**
 * Locale.US keeps the parser working on ASCII digits whatever the device locale is.
 */
private val inFmt = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
/**
 * Both month lists are indexed by Calendar.MONTH, which counts from 0 for January, so each list
 * holds exactly twelve entries.
 */
private val BN_MONTHS = listOf("জানু","ফেব","মার্চ","এপ্রিল","মে","জুন","জুলাই","আগস্ট","সেপ্ট","অক্টো","নভে","ডিসে")
private val EN_MONTHS = listOf("Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec")

/** "2026-07-14" → "জুলাই ১৪" (Bangla) or "Jul 14" (English). */
fun shortDate(raw: String, bn: Boolean = true): String = try {
    // A fresh Calendar is made for each call; only the shared parser is reused.
    val cal = java.util.Calendar.getInstance()
    // Only the first ten characters are parsed, so a timestamp such as "2026-07-14T10:00:00" is
    // read as its date. If parsing fails, the catch returns the last five characters instead, and
    // a string shorter than five is returned whole.
    cal.time = inFmt.parse(raw.take(10))!!
    // Calendar.MONTH 6 picks index 6 in either list, so July gives "Jul" in English.
    val months = if (bn) BN_MONTHS else EN_MONTHS
    // For Bangla, the day number is converted digit by digit; in English the Int is put into the
    // string as it is.
    val day = cal.get(java.util.Calendar.DAY_OF_MONTH).let { if (bn) bnDigits(it) else it }
    "${months[cal.get(java.util.Calendar.MONTH)]} $day"
} catch (_: Throwable) { raw.takeLast(5) }

/**
 * Subtracting '0' from each decimal digit character gives an index from 0 to 9 into the
 * ten-character digit string. For example, 14 uses indexes 1 and 4, and the two results are joined
 * back into one string.
 */
private fun bnDigits(n: Int): String = n.toString().map { "০১২৩৪৫৬৭৮৯"[it - '0'] }.joinToString("")

/**
 * Hilt supplies the repository and the application Context; the Context is used for preferences
 * and for rescheduling reminders.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repo: SolneNoRepository,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    /** Device-local preferences holding the chosen home shortcuts. */
    private val shortcutPrefs: SharedPreferences
        get() = appContext.getSharedPreferences("home_prefs", Context.MODE_PRIVATE)

    /**
     * Adds/removes a quick-access shortcut. The chosen order is saved to
     * this device's SharedPreferences.
     */
    fun toggleShortcut(action: String) {
        // Starts from the shortcuts currently on screen, not from the saved preference, so config
        // flags and order already applied are kept.
        val current = _state.value.shortcuts.map { it.action }.toMutableList()
        if (action in current) {
            if (current.size <= 1) return // keep at least one shortcut visible
            current.remove(action)
        } else {
            // A newly added action goes to the end of the list.
            current.add(action)
        }
        // applyShortcuts both saves the new list and updates the state.
        applyShortcuts(current)
    }

    // Any list of action ids is accepted. Ids that cannot be found are dropped from the state but
    // are still written to the preference.
    private fun applyShortcuts(actions: List<String>) {
        // The ids are stored comma-joined, which reload later splits on ',' to restore the order.
        shortcutPrefs.edit().putString("home_shortcuts", actions.joinToString(",")).apply()
        // Look the shortcuts up by key in the current list plus the full
        // registry; if none of the keys match, the current list stays.
        val registry = (_state.value.shortcuts + ALL_SHORTCUTS).distinctBy { it.action }
        // Because the current list comes first in the registry, a key found there keeps its locked
        // and paid flags instead of taking the unflagged ALL_SHORTCUTS copy.
        val byKey = registry.associateBy { it.action }
        _state.update {
            it.copy(shortcuts = actions.mapNotNull { a -> byKey[a] }
                .ifEmpty { _state.value.shortcuts })
        }
    }

    // serverShortcuts holds the last list built from config, or ALL_SHORTCUTS if no config has
    // loaded yet.
    fun resetShortcuts() {
        // Drop the saved choice and go back to the server's shortcut list.
        shortcutPrefs.edit().remove("home_shortcuts").apply()
        _state.update { it.copy(shortcuts = serverShortcuts) }
    }

    // onDone is called from viewModelScope with either the message built by tr from the Bangla and
    // English texts, or the repository's error message.
    fun claimWebLogin(token: String, onDone: (String) -> Unit) {
        viewModelScope.launch {
            when (val r = repo.claimQrLogin(token)) {
                is Result.Success -> {
                    r.data.ok.toString()
                    onDone(
                        tr(
                            "ওয়েবে লগইন হয়ে গেছে — ব্রাউজার দেখুন",
                            "Logged in on web — check the browser"
                        )
                    )
                }
                is Result.Error -> onDone(r.message)
            }
        }
    }

    // Captured in reload before the saved user order is applied, so that resetShortcuts can return
    // to the config's own order.
    private var serverShortcuts: List<Shortcut> = ALL_SHORTCUTS

    // Kotlin runs property initializers and init blocks in the order they appear, so this property
    // must stay above the init block, which reads and updates it. The month names are worked out
    // once, when the view model is created.
    private val _state = MutableStateFlow(
        HomeUiState(
            monthBn = BN_MONTHS[Calendar.getInstance().get(Calendar.MONTH)],
            monthEn = EN_MONTHS[Calendar.getInstance().get(Calendar.MONTH)],
        )
    )
    // A read-only view of the state for the UI; only this class writes to it.
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    /** Reloads the unread notification count for the bell badge. */
    fun refreshUnread() {
        // A failed result becomes null through getOrNull and runCatching swallows thrown
        // exceptions, so a failure simply leaves the old badge count in place.
        viewModelScope.launch {
            runCatching {
                repo.notifications().getOrNull()?.let { n ->
                    _state.update { it.copy(unread = n.unread) }
                }
            }
        }
    }

    // The collectors below each run in their own coroutine in viewModelScope and stop when the
    // view model is cleared.
    init {
        // Refresh whenever the repository's data changes.
        viewModelScope.launch {
            // drop(1) skips the first emission because init already calls refresh() itself.
            // Only the home figures are reloaded here: a hydrate bumps dataVersion itself, so
            // calling refresh() would hydrate again without end.
            repo.dataVersion.drop(1).collectLatest {
                // collectLatest cancels a reload still in progress when a newer data version
                // arrives. reload is called directly, with no hydrate, so this collector does not
                // bump dataVersion again.
                reload(silent = false)
            }
        }
        // Keep the header name in sync with the saved business name.
        viewModelScope.launch {
            // A null name is shown as an empty string.
            repo.businessName.collect { name ->
                _state.update { it.copy(businessName = name.orEmpty()) }
            }
        }
        // Track live connectivity.
        viewModelScope.launch {
            repo.online.collect { online ->
                _state.update { it.copy(offline = !online) }
                // Each time a true value arrives, a silent refresh starts, hydrating again and
                // reloading without showing the loading spinner.
                if (online) refresh(silent = true)
            }
        }
        // Live sync-queue badge (pending writes waiting to reach the server).
        viewModelScope.launch {
            repo.pendingCount.collect { n ->
                _state.update { it.copy(pendingSync = n) }
            }
        }
        // Live count of open sync conflicts.
        viewModelScope.launch {
            repo.conflictCount.collect { n ->
                _state.update { it.copy(syncConflicts = n) }
            }
        }
        // Reload the unread count whenever data changes.
        viewModelScope.launch {
            // Works alongside the reload collector above, and also skips the first value, so the
            // unread count follows every later data change.
            repo.dataVersion.drop(1).collect {
                refreshUnread()
            }
        }
        // Initial loads; failures are ignored.
        viewModelScope.launch {
            // A non-forced hydrate that runs alongside the forced one started by refresh below.
            runCatching { repo.hydrate(force = false) }
        }
        viewModelScope.launch {
            runCatching { repo.business() }
        }
        // Initial notifications count for the bell badge.
        refreshUnread()
        // Initial fetch.
        refresh()
    }

    // The returned Job lets a caller wait for the hydrate and reload to finish.
    fun refresh(silent: Boolean = false): Job = viewModelScope.launch {
        // A silent refresh leaves the spinner off, yet the line after reload still clears it.
        if (!silent) _state.update { it.copy(loading = true) }
        // A failed hydrate is swallowed, so the reload still runs against whatever data the
        // repository holds.
        runCatching { repo.hydrate(force = true) }
        // হাইড্রেটের পর হোমের সংখ্যাগুলো আবার আনে।
        reload(silent = true)
        // Clears loading even if reload has already done so, for example after it was cancelled
        // partway.
        _state.update { it.copy(loading = false) }
    }

    /** Switches the cash chart range and reloads. */
    fun setCashRange(r: CashRange) {
        // The new range goes into the state before refresh, because reload reads cashRange both
        // for the chart's start date and for bucketing.
        _state.update { it.copy(cashRange = r) }
        refresh()
    }


    // Takes the last range.days points and groups them into buckets of 1, 7 or 30 points. Each
    // bucket is labelled with the date of its first point and sums its sales as money in and its
    // purchases plus expenses as money out. With 28 points and a WEEKLY range there are four
    // buckets; a shorter last bucket is still shown.
    private fun toCashPoints(points: List<ChartPoint>, range: CashRange): List<CashPoint> {
        // The range's last days, one point a day (daily), a week (weekly) or 30 days (monthly).
        val size = if (range == CashRange.DAILY) 1 else if (range == CashRange.WEEKLY) 7 else 30
        return points.takeLast(range.days).chunked(size).map { c ->
            CashPoint(
                labelBn = shortDate(c.first().date, bn = true),
                labelEn = shortDate(c.first().date, bn = false),
                inAmount = c.sumOf { it.sale },
                outAmount = c.sumOf { it.purchase + it.expense },
            )
        }
    }

    /**
     * All eight fetches start at once; coroutineScope returns only after every one has finished, even
     * those never read on an error path.
     */
    private suspend fun reload(silent: Boolean) = coroutineScope {
        // A silent reload keeps both the spinner and any error already on screen until the final
        // update.
        if (!silent) {
            _state.update { it.copy(loading = true, error = null) }
        }
        val dash = async { fetchDashboard() }
        // The cash chart asks for its range's days, up to today.
        val chart = async {
            // The start date is today plus (1 − days). For 7 days this is six days back, so the
            // window covers exactly 7 days including today.
            repo.dashboard(inFmt.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1 - _state.value.cashRange.days) }.time))
        }
        val recv = async { fetchReceivables() }
        val conf = async { fetchConfig() }
        val dormantJob = async { fetchDormant() }
        val stockJob = async { fetchStock() }
        val reminderJob = async { fetchReminders() }
        val planJob = async { fetchPlan() }
        // Only the dashboard and receivables errors are recorded here, and the first one is kept;
        // the other fetches fail quietly.
        var firstError: String? = null

        // 1) dashboard → paint the core numbers immediately
        when (val r = dash.await()) {
            is Result.Success -> {
                val d = r.data
                // If the range query fails, the chart falls back to the salesChart of the default
                // dashboard call.
                val points = chart.await().getOrNull()?.salesChart ?: d.salesChart
                // Totals over the chart's range.
                val saleTotal = points.sumOf { it.sale }
                val expenseTotal = points.sumOf { it.purchase + it.expense }
                _state.update {
                    it.copy(
                        sales = d.totalSales,
                        purchases = d.totalPurchases,
                        expenses = d.totalExpenses,
                        cashBalance = d.cashBalance,
                        cashFlow = toCashPoints(points, it.cashRange),
                        cashIn = saleTotal,
                        cashOut = expenseTotal,
                        todaySales = d.todaySales,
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
                // Receivables are written whether or not the dashboard succeeded.
                it.copy(receivable = r.data.receivable, payable = r.data.payable)
            }
            is Result.Error -> if (firstError == null) firstError = r.message
        }

        // 2b) plan status; used below for the paid-feature flags
        val planStatus = planJob.await().getOrNull()?.also { ps -> _state.update { it.copy(plan = ps) } }

        // 3) app config → home layout + shortcuts
        val config = conf.await()
        // 3b) day-wise sheet dormancy; null leaves the state unchanged
        dormantJob.await()?.let { _state.update { s -> s.copy(dormant = it.items, dormantDays = it.days) } }
        // 3c) stock alerts; null leaves the state unchanged
        stockJob.await()?.let { _state.update { s -> s.copy(stockAlerts = it.items) } }
        // 3d) keep the party reminders on the device in sync; failures are ignored
        reminderJob.await()?.let { items ->
            runCatching { NoteReminders.rescheduleParties(appContext, items) }
        }
        // When the config fetch fails, the banner, sliders and shortcuts keep their previous
        // values and the saved order is not applied again.
        if (config is Result.Success) {
            val cfg = config.data
            val bannerDto = cfg.home.banner
            // The banner is hidden when it is disabled or its title is blank, and a blank badge or
            // tag becomes null.
            val bannerModel = if (!bannerDto.enabled || bannerDto.title.isBlank()) {
                null
            } else {
                HomeBanner(bannerDto.title, bannerDto.badge.ifBlank { null }, bannerDto.tag.ifBlank { null })
            }
            // Each configured id is looked up in DEFAULT_SHORTCUTS first, then in EXTRA_SHORTCUTS.
            // Unknown ids are dropped, and so are ids the config does not show, while the config's
            // order is kept.
            val configured = cfg.home.shortcuts
                .mapNotNull { a -> DEFAULT_SHORTCUTS.find { it.action == a } ?: EXTRA_SHORTCUTS[a] }
                .filter { cfg.shown(it.action) }
            // Shown shortcuts that the configured list doesn't already contain
            val shownDefaults = ALL_SHORTCUTS
                .filter { cfg.shown(it.action) && configured.none { c -> c.action == it.action } }
            // Mark locked and paid actions; without a plan status nothing is marked paid.
            val ps = planStatus
            // locked always comes from the config, but paid is true only when a plan status loaded
            // and it marks the action as paid.
            fun flagged(a: Shortcut) = a.copy(
                locked = cfg.locked(a.action),
                paid = ps != null && ps.featurePaid(a.action),
            )
            // Configured shortcuts come first, then every other shown shortcut in ALL_SHORTCUTS
            // order, so no shown action is left off.
            val flaggedConfigured = (configured + shownDefaults).map(::flagged)
            // Shortcuts the config wants shown on Home
            val configuredHome = ALL_SHORTCUTS
                .filter { cfg.shown(it.action) && cfg.onHome(it.action) }
                .map(::flagged)
            // If nothing is shown at all, the full unflagged ALL_SHORTCUTS list is used, so the
            // home grid never ends up empty.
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
                // Blank pieces, such as the one an empty saved string produces, are skipped, and
                // so are ids found in neither list. If nothing is left, the config's list stays.
                val reordered = saved.split(',')
                    .filter { it.isNotBlank() }
                    .mapNotNull(byAction::get)
                if (reordered.isNotEmpty()) _state.update { it.copy(shortcuts = reordered) }
            }
        }

        // Offline is not an error: the fetch error is only shown while online.
        val offline = !repo.isOnlineNow()
        // loaded stays true once any reload has succeeded, and it is also set while offline, so
        // the screen shows cached figures instead of a blocking error.
        _state.update {
            it.copy(
                loading = false,
                loaded = firstError == null || it.loaded || offline,
                error = if (offline) null else firstError,
            )
        }
    }

    // The default dashboard call, with no start date, supplies the totals and the fallback chart.
    private suspend fun fetchDashboard(): Result<DashboardDto> = repo.dashboard()

    private suspend fun fetchReceivables(): Result<ReceivablesDto> = repo.receivables()

    private suspend fun fetchConfig(): Result<AppConfigDto> = repo.appConfig()

    // Asks for up to 5 parties dormant for 30 days; both an error result and an exception turn
    // into null.
    private suspend fun fetchDormant(): DormantIndexDto? = runCatching { repo.dormantParties(days = 30, limit = 5).getOrNull() }.getOrNull()

    // An error or an exception becomes null, which leaves the stock alerts unchanged.
    private suspend fun fetchStock(): StockAlertDto? = runCatching { repo.stockAlerts().getOrNull() }.getOrNull()

    // null here skips rescheduling the reminders on the device.
    private suspend fun fetchReminders(): List<ReminderDto>? = runCatching { repo.reminders().getOrNull() }.getOrNull()

    // Its result is read with getOrNull, so a failed plan fetch leaves paid false on every
    // shortcut.
    private suspend fun fetchPlan(): Result<PlanStatusDto> = repo.planStatus()

    // Waits 300 ms and then starts a silent refresh; the launched job is not awaited, so this
    // returns as soon as refresh has been launched.
    private suspend fun delayedRefresh() {
        delay(300)
        refresh(silent = true)
    }
}
