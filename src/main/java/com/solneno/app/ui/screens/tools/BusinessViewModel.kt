/*
 * Holds the business profile screen's state and runs each user action as a coroutine in
 * viewModelScope. Every action writes results into one BizUi StateFlow by copying it, so busy
 * flags, error and toast for separate actions live side by side. A category list is published as a
 * separate StateFlow. Creating the model starts both the profile load and the category fetch, and
 * neither waits for the other.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.BusinessUpdateRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Business profile screen state: load, save, logo upload and password change. */
class BusinessViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    /**
     * Single source of truth for the screen; every change goes through update with copy so fields
     * set by other running actions are kept.
     */
    private val _s = MutableStateFlow(BizUi())
    val s: StateFlow<BizUi> = _s.asStateFlow()

    /** Server-delivered category list, falling back to the built-in list. */
    private val _categories = MutableStateFlow<List<String>>(emptyList())
    val categories: StateFlow<List<String>> = _categories.asStateFlow()

    /**
     * Both coroutines start at once, so categories stays empty until its fetch finishes, whatever
     * load does.
     */
    init {
        load()
        viewModelScope.launch {
            // Any result other than Success falls back to the built-in list, so the screen still
            // gets categories when the request fails.
            _categories.value = (repo.businessCategories() as? Result.Success)?.data
                ?: listOf("মুদি দোকান", "জেনারেল স্টোর", "ফার্মেসি", "ফ্যাশন বুটিক", "কাপড়ের দোকান",
                    "ইলেকট্রনিক্স", "মোবাইল শপ", "হার্ডওয়্যার", "রেস্টুরেন্ট", "ফলমূল ও শাকসবজি", "পাইকারি পণ্য",
                    "অনলাইন শপ", "অন্যান্য")
        }
    }

    /**
     * Sets loading and clears error first; on Error the previously loaded biz and logo stay in
     * state and only error is set.
     */
    fun load(): Job = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        when (val r = repo.business()) {
            is Result.Success -> _s.update {
                // The receipt logo is read only after the business request succeeds.
                it.copy(loading = false, biz = r.data, logo = repo.receiptLogo())
            }
            is Result.Error -> _s.update { it.copy(loading = false, error = r.message) }
        }
    }

    /**
     * On success biz is replaced by the data the repository returns, not by the request body.
     */
    fun save(body: BusinessUpdateRequest): Job = viewModelScope.launch {
        _s.update { it.copy(saving = true, error = null) }
        when (val r = repo.updateBusiness(body)) {
            is Result.Success -> _s.update {
                it.copy(saving = false, biz = r.data,
                    toast = tr("সংরক্ষিত", "Saved"))
            }
            is Result.Error -> _s.update { it.copy(saving = false, error = r.message) }
        }
    }

    /** Decodes the picked image off the main thread, then uploads it. */
    fun uploadLogo(context: Context, uri: Uri): Job = viewModelScope.launch {
        // Clearing toast here stops an earlier success message from lingering while the new upload
        // runs.
        _s.update { it.copy(uploadingLogo = true, error = null, toast = null) }
        val bmp = withContext(Dispatchers.IO) {
            // runCatching turns decoding exceptions into null, and a null stream or an undecodable
            // image also yields null, so one check covers all three.
            runCatching { context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
        }
        if (bmp == null) {
            _s.update {
                it.copy(error = tr("ছবিটি পড়া গেল না — অন্য ছবি দিয়ে চেষ্টা করুন", "Couldn't read the image — try another"),
                    uploadingLogo = false)
            }
            return@launch
        }
        when (val r = repo.uploadBusinessLogo(bmp)) {
            is Result.Success -> _s.update {
                // The logo shown is set straight to the uploaded bitmap without reloading.
                it.copy(uploadingLogo = false, logo = bmp, toast = tr("লোগো বদলে গেছে", "Logo updated"))
            }
            is Result.Error -> _s.update { it.copy(uploadingLogo = false, error = r.message) }
        }
    }

    /**
     * Checks run in order and the first failure wins, e.g. new "abc" with confirm "abd" reports
     * the length error, not the mismatch; savingPwd is never set on a failed check.
     */
    fun changePassword(current: String, new: String, confirm: String): Job = viewModelScope.launch {
        // Client-side checks before the request is sent.
        if (current.isBlank()) {
            _s.update { it.copy(error = tr("বর্তমান পাসওয়ার্ড দিন", "Enter current password")) }
            return@launch
        }
        // Length counts characters, so exactly 6 passes.
        if (new.length < 6) {
            _s.update { it.copy(error = tr("নতুন পাসওয়ার্ড কমপক্ষে ৬ অক্ষরের হতে হবে", "New password must be at least 6 characters")) }
            return@launch
        }
        if (new != confirm) {
            _s.update { it.copy(error = tr("নতুন পাসওয়ার্ড দুটি মেলেনি", "New passwords don't match")) }
            return@launch
        }
        _s.update { it.copy(savingPwd = true, error = null) }
        when (val r = repo.changePassword(current, new, confirm)) {
            is Result.Success -> _s.update {
                it.copy(savingPwd = false, toast = tr("পাসওয়ার্ড বদলে গেছে", "Password changed"))
            }
            is Result.Error -> _s.update { it.copy(savingPwd = false, error = r.message) }
        }
    }

    /**
     * Resets only toast; any error stays in state.
     */
    fun clearToast() = _s.update { it.copy(toast = null) }
}
