/*
 * Backs the accounting screen: one coroutine reads the income statement, balance sheet and trial
 * balance in turn and stores all three in a StateFlow. The tab only chooses which stored report is
 * shown. Loading starts on creation, and load can be repeated to refresh.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AccountingViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _s = MutableStateFlow(AccUi())
    val s = _s.asStateFlow()

    init { load() }

    /**
     * Switching tab starts no read, and the chosen tab is kept across reloads.
     */
    fun setTab(t: Int) = _s.update { it.copy(tab = t) }

    fun load() = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        val income = repo.incomeStatement().getOrNull()
        val sheet = repo.balanceSheet().getOrNull()
        val trial = repo.trialBalance().getOrNull()
        // error is set only when all three reads are null. If just the balance sheet is null,
        // error stays null and that tab has nothing to show.
        _s.update {
            it.copy(
                loading = false, income = income, sheet = sheet, trial = trial,
                error = if (income == null && sheet == null && trial == null)
                    tr("\u09b9\u09bf\u09b8\u09be\u09ac \u0986\u09a8\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf", "Couldn't load accounts")
                else null,
            )
        }
    }
}
