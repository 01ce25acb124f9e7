package com.solneno.app.ui.screens.home

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.ChartPoint
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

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
        val current = _state.value.shortcuts.map { it.action }.toMutableList()
        if (action in current) {
            // Never removes the last shortcut, so the home screen always keeps at least one.
            if (current.size <= 1) return // keep at least one shortcut visible
            current.remove(action)
        } else {
            // New shortcuts go to the end, so the saved order is the order they were picked.
            current.add(action)
        }
        applyShortcuts(current)
    }

    private fun applyShortcuts(actions: List<String>) {
        // The raw key list is saved before the lookup below, so keys unknown to the registry are
        // still written to prefs.
        shortcutPrefs.edit().putString("home_shortcuts", actions.joinToString(",")).apply()
        // Look the shortcuts up by key in the current list plus the full
        // registry; if none of the keys match, the current list stays.
        val registry = (_state.value.shortcuts + ALL_SHORTCUTS).distinctBy { it.action }
        val byKey = registry.associateBy { it.action }
        _state.update {
            // Unknown keys are dropped. For example, ["a","zz"] with only "a" registered shows
            // just "a".
            it.copy(shortcuts = actions.mapNotNull { a -> byKey[a] }
                .ifEmpty { _state.value.shortcuts })
        }
    }

    fun resetShortcuts() {
        // Drop the saved choice and go back to the server's shortcut list.
        shortcutPrefs.edit().remove("home_shortcuts").apply()
        _state.update { it.copy(shortcuts = serverShortcuts) }
    }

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

    private var serverShortcuts: List<Shortcut> = ALL_SHORTCUTS

    /**
     * Must stay above the init block: property initializers and init run in source order, so init
     * would otherwise see _state unset.
     */
    private val _state = MutableStateFlow(
        HomeUiState(
            monthLabelBn = BN_MONTHS[Calendar.getInstance().get(Calendar.MONTH)],
            monthLabelEn = EN_MONTHS[Calendar.getInstance().get(Calendar.MONTH)],
        )
    )
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    /** Reloads the unread notification count for the bell badge. */
    fun refreshUnread() {
        viewModelScope.launch {
            runCatching {
                repo.notifications().getOrNull()?.let { n ->
                    _state.update { it.copy(unread = n.unread) }
                }
            }
        }
    }

    init {
        // Refresh whenever the repository's data changes.
        viewModelScope.launch {
            // drop(1) skips the first emission because init already calls refresh() itself.
            // refresh() only launches a Job and returns, so collectLatest never cancels a hydrate
            // already in flight.
            repo.dataVersion.drop(1).collectLatest {
                refresh(silent = false)
            }
        }
        // Keep the header name in sync with the saved business name.
        viewModelScope.launch {
            repo.businessName.collect { name ->
                _state.update { it.copy(userName = if (name.isNotBlank()) name else null) }
            }
        }
        // Track live connectivity.
        viewModelScope.launch {
            repo.online.collect { online ->
                _state.update { it.copy(online = online) }
                // Every online=true emission triggers a refresh without the spinner.
                if (online) refresh(silent = true)
            }
        }
        // Live sync-queue badge (pending writes waiting to reach the server).
        viewModelScope.launch {
            repo.pendingCount.collect { n ->
                _state.update { it.copy(pendingCount = n) }
            }
        }
        // Live count of open sync conflicts.
        viewModelScope.launch {
            repo.conflictCount.collect { n ->
                _state.update { it.copy(conflictCount = n) }
            }
        }
        // Reload the unread count whenever data changes.
        viewModelScope.launch {
            repo.dataVersion.drop(1).collect {
                refreshUnread()
            }
        }
        // Initial loads; failures are ignored.
        viewModelScope.launch {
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

    /**
     * Returns the Job so callers can wait for the reload.
     */
    fun refresh(silent: Boolean = false): Job = viewModelScope.launch {
        if (!silent) _state.update { it.copy(refreshing = true) }
        runCatching { repo.hydrate(force = true) }
        // Cleared even in silent mode and when hydrate fails, since runCatching swallows the
        // error. With overlapping refreshes, the first to finish clears the flag.
        _state.update { it.copy(refreshing = false) }
    }

    /** Switches the cash chart range and reloads. */
    fun setCashRange(r: CashRange) {
        _state.update { it.copy(cashRange = r) }
        refresh()
    }


    private fun toCashPoints(points: List<ChartPoint>, range: CashRange): List<CashPoint> {
        // Only the last 7 points are shown on the chart.
        return points.takeLast(7).map { p ->
            CashPoint(
                label = shortDate(p.date, monthly = true),
                // Full date for the scrub readout.
                fullDate = shortDate(p.date, monthly = false),
                sale = p.sale,
                expense = p.purchase + p.expense,
            )
        }
    }

}
