/*
 * Drives the login screen and the four-step registration flow through three flows: state for
 * progress, errors and OTP status; form for the registration inputs; and categories for the
 * business-type dropdown. Registration runs in order. validateStep checks each screen.
 * sendRegistrationOtp, called after step 3, sets otpNeeded. register then re-checks steps 1–3, or
 * 1–4 when otpNeeded is set, before calling the repository. A successful login or registration
 * registers the push token and sets loggedIn. isAuthenticated is derived separately from the
 * repository's token.
 */
package com.solneno.app.ui.screens.auth

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Initial dropdown content, kept unless the server returns a non-empty list.
 */
val BUSINESS_CATEGORIES_FALLBACK = listOf(
    "মুদি দোকান", "জেনারেল স্টোর", "ফার্মেসি", "ফ্যাশন বুটিক",
    "কাপড়ের দোকান", "ইলেকট্রনিক্স", "মোবাইল শপ", "হার্ডওয়্যার",
    "রেস্টুরেন্ট", "ফলমূল ও শাকসবজি", "পাইকারি পণ্য",
    "অনলাইন শপ", "জুতা ও চামড়াজাত", "অন্যান্য"
)


@HiltViewModel
class AuthViewModel @Inject constructor(
    private val repo: SolneNoRepository
) : ViewModel() {

    // A single source of screen state; every change goes through update with copy, so concurrent
    // writes don't lose fields.
    private val _state = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    // The registration inputs, kept separate from state so that form edits don't touch loading or
    // error flags.
    private val _form = MutableStateFlow(RegisterForm())
    val form: StateFlow<RegisterForm> = _form.asStateFlow()

    // ব্যবসার ধরনের ড্রপডাউন — সার্ভার থেকে আনে।
    // ত্রুটি বা খালি তালিকা হলে fallback থেকে যায়, তাই ড্রপডাউন কখনো খালি থাকে না।
    private val _categories = MutableStateFlow(BUSINESS_CATEGORIES_FALLBACK)
    val categories: StateFlow<List<String>> = _categories.asStateFlow()

    // Runs once per view model. Only a successful, non-empty reply replaces the fallback; an empty
    // list counts as a failure.
    init {
        viewModelScope.launch {
            when (val r = repo.businessCategories()) {
                is Result.Success -> r.data.takeIf { it.isNotEmpty() }?.let { list ->
                    _categories.update { list }
                }
                is Result.Error -> { /* fallback ইতিমধ্যে সেট */ }
            }
        }
    }

    // Starts as null until the token flow first emits, so the UI can tell "unknown" from "logged
    // out". Eagerly begins collecting at construction. A null or blank token maps to false.
    val isAuthenticated: StateFlow<Boolean?> = repo.token
        .map { !it.isNullOrBlank() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // The transform runs inside update, which retries on concurrent writes, so every edit is
    // applied to the latest form.
    fun updateForm(block: RegisterForm.() -> RegisterForm) = _form.update(block)

    /** ফোন বা ইমেইল দিয়ে লগইন। */
    fun login(phone: String, password: String) = viewModelScope.launch {
        // The blank check comes before trimming. Phone is trimmed for the call, but the password
        // is sent exactly as typed.
        if (phone.isBlank() || password.isBlank()) {
            _state.update { it.copy(error = tr("মোবাইল/ইমেইল ও পাসওয়ার্ড দিন", "Enter mobile/email and password")) }
            return@launch
        }
        // Clears any earlier error so that a stale message doesn't show while the request runs.
        _state.update { it.copy(loading = true, error = null) }
        when (val r = repo.login(phone.trim(), password)) {
            is Result.Success -> {
                // লগইনের পর পুশ টোকেন রেজিস্টার।
                registerPushToken()
                // registerPushToken is asynchronous, so loggedIn is set without waiting for the
                // device registration.
                _state.update { it.copy(loading = false, loggedIn = true) }
            }
            is Result.Error   -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }

    /** রেজিস্ট্রেশন ৪-ধাপ: ১) ব্যক্তিগত ২) ব্যবসার ৩) ঠিকানা+পাসওয়ার্ড ৪) ইমেইল-OTP */
    /** প্রতিটি ধাপের ভ্যালিডেশন — ত্রুটি থাকলে বার্তা, নইলে null। */
    fun validateStep(step: Int): String? {
        // Reads one snapshot of the form and changes no state. Within a step the checks run in
        // order and the first failure is returned, so the user sees one message at a time.
        val f = _form.value
        return when (step) {
            1 -> when {
                f.ownerName.trim().length < 3 -> tr("মালিকের পূর্ণ নাম দিন (কমপক্ষে ৩ অক্ষর)", "Enter the owner's full name (min 3 characters)")
                // Needs exactly 11 digits: "01", then 3–9, then eight more. For example,
                // "01712345678" passes and "01212345678" fails.
                !Regex("^01[3-9]\\d{8}$").matches(f.phone.trim()) -> tr("সঠিক মোবাইল নম্বর দিন (১১ সংখ্যা, ০১ দিয়ে শুরু)", "Enter a valid mobile number (11 digits, starting 01)")
                !Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(f.email.trim()) -> tr("সঠিক ইমেইল ঠিকানা দিন", "Enter a valid email address")
                f.ownerPhotoUri == null -> tr("মালিকের ছবি নির্বাচন করুন", "Pick the owner's photo")
                else -> null
            }
            2 -> when {
                f.businessName.trim().length < 2 -> tr("দোকানের নাম দিন", "Enter the shop name")
                f.category.isBlank() -> tr("ব্যবসার ধরন বেছে নিন", "Choose the business type")
                f.shopPhotoUri == null -> tr("দোকানের ছবি নির্বাচন করুন", "Pick the shop photo")
                else -> null
            }
            3 -> when {
                f.address.trim().length < 5 -> tr("দোকানের ঠিকানা বিস্তারিত লিখুন", "Enter the full shop address")
                f.city.isBlank() -> tr("জেলা/শহরের নাম দিন", "Enter the district/city")
                // The password is not trimmed, so spaces count toward the six characters.
                f.password.length < 6 -> tr("পাসওয়ার্ড কমপক্ষে ৬ অক্ষরের হতে হবে", "Password must be at least 6 characters")
                f.password != f.passwordConfirm -> tr("দুটি পাসওয়ার্ড মিলছে না", "Passwords don't match")
                !f.acceptTerms -> tr("শর্তাবলীতে সম্মতি দিন", "Please accept the terms")
                else -> null
            }
            // After trimming, the code must be exactly six ASCII digits, such as "123456". Any
            // step number other than 1–4 passes.
            4 -> if (!Regex("^\\d{6}$").matches(f.otpCode.trim()))
                    tr("ইমেইলে পাঠানো ৬ সংখ্যার যাচাইকোড দিন", "Enter the 6-digit code from the email")
                 else null
            else -> null
        }
    }

    /** ধাপ ৩ শেষে ইমেইল-OTP পাঠায়; OTP লাগবে কি না onNeeded-এ জানায়। */
    fun sendRegistrationOtp(onNeeded: (Boolean) -> Unit) = viewModelScope.launch {
        val f = _form.value
        // Clears the old OTP message while sending, so an earlier error doesn't linger.
        _state.update { it.copy(otpSending = true, otpMessage = null) }
        when (val r = repo.sendRegistrationOtp(f.email.trim())) {
            is Result.Success -> {
                val d = r.data
                // When the server needs no OTP, otpNeeded stays false and register validates only
                // steps 1–3.
                if (!d.needed) {
                    // OTP দরকার নেই → OTP ধাপ নয়, সরাসরি নিবন্ধন।
                    _state.update { it.copy(otpNeeded = false, otpSending = false) }
                    onNeeded(false)
                } else {
                    // The server's cooldown seeds the resend timer. A cooldown of 60 takes 60
                    // otpTick calls to reach 0.
                    _state.update { it.copy(otpNeeded = true, otpSending = false, otpSent = true, otpMessage = tr("ইমেইলে ৬ সংখ্যার কোড পাঠানো হয়েছে", "A 6-digit code has been emailed"), otpCooldown = d.cooldown) }
                    onNeeded(true)
                }
            }
            is Result.Error -> _state.update { it.copy(otpSending = false, otpMessage = r.message) }
        }
    }

    // On an error, otpNeeded is left unchanged and onNeeded is not called, so the caller does not
    // advance.
    fun register() = viewModelScope.launch {
        // সব ধাপ আবার যাচাই (OTP লাগলে ধাপ ৪ সহ)।
        val lastStep = if (_state.value.otpNeeded) 4 else 3
        // Stops at the first failing step, shows its message, and makes no repository call.
        for (step in 1..lastStep) {
            validateStep(step)?.let { e -> _state.update { it.copy(error = e) }; return@launch }
        }
        val f = _form.value
        // Set only after validation passes, so a failed check never leaves loading stuck on.
        _state.update { it.copy(loading = true, error = null) }
        // Blank area and OTP code become null. The password and category are passed as they are.
        val r = repo.register(
            ownerName = f.ownerName.trim(),
            phone = f.phone.trim(),
            // ইমেইল সবসময় পাঠানো হয়।
            email = f.email.trim(),
            password = f.password,
            businessName = f.businessName.trim(),
            category = f.category,
            address = f.address.trim(),
            city = f.city.trim(),
            area = f.area.trim().ifBlank { null },
            latitude = f.latitude,
            longitude = f.longitude,
            ownerPhotoUri = f.ownerPhotoUri,
            shopPhotoUri = f.shopPhotoUri,
            otpCode = f.otpCode.trim().ifBlank { null }
        )
        // Same ending as login: push registration starts, then loggedIn is set.
        when (r) {
            is Result.Success -> { registerPushToken(); _state.update { it.copy(loading = false, loggedIn = true) } }
            is Result.Error   -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }

    /** FCM টোকেন পাওয়া মাত্র সার্ভারে ডিভাইস রেজিস্টার করে; ব্যর্থতা উপেক্ষা করা হয়। */
    private fun registerPushToken() {
        // Exceptions from getting the messaging instance are swallowed. If the token task fails,
        // the success listener never runs, so nothing is sent.
        runCatching {
            // Sends the token with Build.MODEL. The launch runs in viewModelScope, so a token that
            // arrives after the view model is cleared is not sent.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { t ->
                viewModelScope.launch { runCatching { repo.registerDevice(t, Build.MODEL) } }
            }
        }
    }

    // Only calls the repository. loggedIn and the form are left as they are, and isAuthenticated
    // follows whatever the token flow emits next.
    fun logout() = viewModelScope.launch { repo.logout() }

    // Lets the screen show its own message through the same error field.
    fun setError(message: String) = _state.update { it.copy(error = message) }
    fun clearError() { _state.update { it.copy(error = null) } }
    /** OTP পুনরায়-পাঠানো cooldown ১ করে কমায়। */
    fun otpTick() { _state.update { if (it.otpCooldown > 0) it.copy(otpCooldown = it.otpCooldown - 1) else it } }
    // Passing null clears the message.
    fun setOtpMessage(msg: String?) = _state.update { it.copy(otpMessage = msg) }
}
