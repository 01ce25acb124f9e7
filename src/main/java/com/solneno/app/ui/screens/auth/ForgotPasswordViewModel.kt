/*
 * Runs a password recovery flow as a single ForgotUiState held in a StateFlow that the screen
 * observes. Input handlers edit fields and clear any error. sendCode, verifyCode and resetPassword
 * each check input locally, set loading, call the repository, and then either move step from 1 to
 * 2, 3 and 4 or store the server's message. They must run in that order, because verifyCode reuses
 * the identifier sent earlier and resetPassword needs the token that verifyCode saves.
 */
package com.solneno.app.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 3-step forgot-password.
 *  Recovery method is locked by the server flag: when OTP is on the user
 *  picks mobile(SMS) or email; when it's off the method is fixed to email. */
@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val repo: SolneNoRepository
) : ViewModel() {

    private val _state = MutableStateFlow(ForgotUiState())
    val state: StateFlow<ForgotUiState> = _state.asStateFlow()

    init {
        // Fetch once; on failure the defaults stay.
        viewModelScope.launch {
            val cfg = runCatching { repo.appConfig() }.getOrNull()
            if (cfg is Result.Success) {
                // With OTP on, the tab defaults to mobile (0); otherwise it is email (1).
                // Exceptions from appConfig are swallowed by runCatching, so the initial state
                // stays.
                _state.update { it.copy(otpEnabled = cfg.data.otpEnabled, tab = if (cfg.data.otpEnabled) 0 else 1) }
            }
        }
    }

    fun onTab(i: Int) = _state.update { it.copy(tab = i, error = null) }
    fun onIdentifier(v: String) = _state.update { it.copy(identifier = v, error = null) }
    /**
     * Keeps only digits, at most six, so "12-34 567" becomes "123456" and matches verifyCode's
     * length check.
     */
    fun onCode(v: String) = _state.update { it.copy(code = v.filter(Char::isDigit).take(6), error = null) }
    fun onPassword(v: String) = _state.update { it.copy(password = v, error = null) }
    fun onPasswordConfirm(v: String) = _state.update { it.copy(passwordConfirm = v, error = null) }
    /**
     * Step never drops below 1. Going from 3 back to 2 keeps the stored token.
     */
    fun back() = _state.update { it.copy(step = (it.step - 1).coerceAtLeast(1), error = null) }

    fun sendCode() = viewModelScope.launch {
        val s = _state.value
        val id = s.identifier.trim()
        val mobileMode = s.tab == 0
        // Light client-side sanity check (server is authoritative).
        if (mobileMode) {
            val d = id.filter(Char::isDigit)
            // Only digits are counted. "01712345678" has 11 digits and starts with "01", so it
            // passes. A 10-digit number must start with "1".
            if (d.length !in 10..14 || !(d.startsWith("8801") || d.startsWith("01") || (d.length == 10 && d.startsWith("1")))) {
                _state.update { it.copy(error = tr("সঠিক মোবাইল নম্বর দিন (যেমন 01712345678)", "Enter a valid mobile number (e.g. 01712345678)")) }; return@launch
            }
        } else if (!id.contains('@') || !id.contains('.')) {
            _state.update { it.copy(error = tr("সঠিক ইমেইল দিন", "Enter a valid email address")) }; return@launch
        }

        _state.update { it.copy(loading = true, error = null) }
        // The trimmed identifier is sent. Later calls trim the stored identifier again, so the
        // server sees the same value unless the field was edited in between.
        when (val r = repo.forgotPassword(id)) {
            is Result.Success -> _state.update {
                // The wording follows the channel the server reports, not the chosen tab.
                // debugCode is stored as returned.
                it.copy(loading = false, step = 2, debugCode = r.data.debugCode, info =
                    if (r.data.channel == "email") tr("আপনার ইমেইলে ৬ সংখ্যার কোড পাঠানো হয়েছে", "A 6-digit code was sent to your email")
                    else tr("আপনার মোবাইলে ৬ সংখ্যার কোড পাঠানো হয়েছে", "A 6-digit code was sent to your mobile"))
            }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }

    fun verifyCode() = viewModelScope.launch {
        val s = _state.value
        if (s.code.length != 6) {
            _state.update { it.copy(error = tr("৬ সংখ্যার কোড দিন", "Enter the 6-digit code")) }; return@launch
        }
        _state.update { it.copy(loading = true, error = null) }
        when (val r = repo.verifyResetCode(s.identifier.trim(), s.code)) {
            is Result.Success -> _state.update { it.copy(loading = false, step = 3, token = r.data.token, info = null) }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }

    fun resetPassword() = viewModelScope.launch {
        val s = _state.value
        if (s.password.length < 6) {
            _state.update { it.copy(error = tr("পাসওয়ার্ড কমপক্ষে ৬ অক্ষরের হতে হবে", "Password must be at least 6 characters")) }; return@launch
        }
        if (s.password != s.passwordConfirm) {
            _state.update { it.copy(error = tr("দুটি পাসওয়ার্ড মিলছে না", "Passwords don't match")) }; return@launch
        }
        _state.update { it.copy(loading = true, error = null) }
        // Step 4 marks completion. There is no step beyond it, and back from 4 returns to 3.
        when (val r = repo.resetPassword(s.identifier.trim(), s.token, s.password)) {
            is Result.Success -> _state.update { it.copy(loading = false, step = 4) }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }
}
