package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GreetingsViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {

    private val _s = MutableStateFlow(GreetUi())
    val s: StateFlow<GreetUi> = _s.asStateFlow()

    /**
     * Fetch on creation; state starts from GreetUi() defaults.
     */
    init { load() }

    fun load() = viewModelScope.launch {
        // Clear the previous error so a retry doesn't keep showing it.
        _s.update { it.copy(loading = true, error = null) }
        when (val r = repo.greetings()) {
            is Result.Success -> _s.update { it.copy(loading = false, data = r.data) }
            is Result.Error   -> _s.update { it.copy(loading = false, error = r.message) }
        }
    }

    /** Sends over "sms" when useSms is set, otherwise over "whatsapp".
     *  A toast is shown only when no WhatsApp links come back. */
    fun send(kind: String, useSms: Boolean) = viewModelScope.launch {
        when (val r = repo.sendGreeting(kind, if (useSms) "sms" else "whatsapp")) {
            is Result.Success -> {
                val msg = if (r.data.whatsappLinks.isEmpty())
                    // bnNum formats the count for the Bengali text only.
                    tr("${bnNum(r.data.sent)} টি শুভেচ্ছা পাঠানো হয়েছে", "${r.data.sent} greetings sent")
                else null
                // Links replace earlier ones; with links present the toast becomes null, dropping
                // any unshown one.
                _s.update { it.copy(toast = msg, links = r.data.whatsappLinks) }
                // Launched separately, not awaited; it leaves toast and links untouched.
                load() // refresh the greetings
            }
            is Result.Error   -> _s.update { it.copy(error = r.message) }
        }
    }

    /** Consume the toast once shown. */
    fun clearToast() = _s.update { it.copy(toast = null) }

    /** Drop the WhatsApp links once the UI has consumed them. */
    fun clearLinks() = _s.update { it.copy(links = emptyList()) }
}
