/*
 * Holds the ABC screen state in a StateFlow and fills it by reading the ABC analysis and then the
 * stock alerts in one coroutine, starting when the view model is created. The screen observes s,
 * and load can be called again to refresh.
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
class AbcViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _s = MutableStateFlow(AbcUi())
    val s = _s.asStateFlow()
    init { load() }

    fun load() = viewModelScope.launch {
        // Earlier data and alerts stay in place while the reads run, because copy only changes
        // loading and error.
        _s.update { it.copy(loading = true, error = null) }
        val abc = repo.abc().getOrNull()
        val alerts = repo.stockAlerts().getOrNull()
        // Only a null ABC result sets error, so a null alerts value alone shows no message.
        _s.update {
            it.copy(
                loading = false, data = abc, alerts = alerts,
                error = if (abc == null) tr("\u09a4\u09a5\u09cd\u09af \u0986\u09a8\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf", "Couldn't load data") else null,
            )
        }
    }
}
