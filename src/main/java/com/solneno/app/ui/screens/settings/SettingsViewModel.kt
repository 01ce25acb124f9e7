/*
 * Backs a settings screen by exposing session flags and repository flows as StateFlows and
 * forwarding user actions to the repository. The three init blocks run in declaration order, but
 * each launches a coroutine, so the profile, the business list with its logo and the categories
 * all arrive asynchronously. Results go back to the screen either through callbacks (profile,
 * avatar, account, wipe, logout) or through flows (bizMessage, businesses, businessLogo,
 * delPreview).
 */
package com.solneno.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.DeletePreviewData
import com.solneno.app.data.remote.dto.UserDto
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
    private val repo: SolneNoRepository,
    private val session: com.solneno.app.data.local.SessionStore
) : ViewModel() {
    /**
     * Started eagerly so the value tracks the session from creation onward; the screen sees the
     * default false until the store emits.
     */
    val appLock = session.appLock.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    val alarmNotifs = session.alarmNotifs.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    fun setAppLock(v: Boolean) = viewModelScope.launch { session.setAppLock(v) }
    fun setAlarmNotifs(v: Boolean) = viewModelScope.launch { session.setAlarmNotifs(v) }
    val userName = repo.userName.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val businessName = repo.businessName.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * _me and _avatarUrl are written together only by loadMe.
     */
    private val _me = MutableStateFlow<UserDto?>(null); val me = _me.asStateFlow()
    private val _avatarUrl = MutableStateFlow<String?>(null); val avatarUrl = _avatarUrl.asStateFlow()
    init { loadMe() }
    /**
     * Only a Success result updates state; an Error leaves both the user and the avatar URL at
     * their previous values, which is null on first load.
     */
    fun loadMe() = viewModelScope.launch { (repo.me() as? Result.Success)?.let { _me.value = it.data.user; _avatarUrl.value = it.data.user.avatarUrl } }
    /**
     * On success, loadMe launches its own coroutine, so onOk runs before the refreshed avatar URL
     * arrives.
     */
    fun uploadAvatar(uri: String, onOk: () -> Unit, onErr: (String) -> Unit) = viewModelScope.launch {
        when (val r = repo.uploadAvatar(uri)) {
            is Result.Success -> { loadMe(); onOk() }
            is Result.Error -> onErr(r.message)
        }
    }
    val pendingCount = repo.pendingCount.stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    val pendingRecords = repo.pendingRecords.stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    val online = repo.online.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    /**
     * Not wrapped in a coroutine; it returns whatever triggerSync returns.
     */
    fun syncNow() = repo.triggerSync()

    private val _businesses = MutableStateFlow<List<BusinessDto>>(emptyList())
    val businesses = _businesses.asStateFlow()
    private val _businessLogo = MutableStateFlow<android.graphics.Bitmap?>(null)
    val businessLogo = _businessLogo.asStateFlow()
    init {
        viewModelScope.launch {
            (repo.businesses() as? Result.Success)?.let { _businesses.value = it.data }
            // The logo is read again after the refresh, so it stays null if the refresh produced
            // no logo.
            if (repo.businessLogo() == null) repo.refreshBranding() // logo পাওয়া না গেলে ব্যাকগ্রাউন্ডে নিয়ে আসি
            _businessLogo.value = repo.businessLogo()
        }
    }

    /**
     * The steps are sequential inside one coroutine, so the logo is read only after the switch and
     * the branding refresh have finished.
     */
    fun switchBusiness(b: BusinessDto) = viewModelScope.launch { repo.switchBusiness(b.id, b.name); repo.refreshBranding(); _businessLogo.value = repo.businessLogo() }
    /**
     * Holds the error text from createBusiness; it is cleared by a successful create or by
     * clearBizMessage.
     */
    private val _bizMessage = MutableStateFlow<String?>(null); val bizMessage = _bizMessage.asStateFlow()
    fun clearBizMessage() { _bizMessage.value = null }

    private val _bizCategories = MutableStateFlow<List<String>>(emptyList())
    val bizCategories = _bizCategories.asStateFlow()
    init {
        viewModelScope.launch {
            val fallback = listOf(
                "মুদি দোকান",
                "জেনারেল স্টোর",
                "ফার্মেসি",
                "ফ্যাশন বুটিক",
                "কাপড়ের দোকান",
                "ইলেকট্রনিক্স",
                "মোবাইল শপ",
                "হার্ডওয়্যার",
                "রেস্টুরেন্ট",
                "ফলমূল ও শাকসবজি",
                "পাইকারি পণ্য",
                "অনলাইন শপ",
                "অন্যান্য"
            )
            // Any non-Success result from the repository falls back to the fixed local list.
            _bizCategories.value = (repo.businessCategories() as? Result.Success)?.data ?: fallback
        }
    }

    /**
     * Only the callbacks report the outcome; no view-model state changes on either branch.
     */
    fun updateProfile(name: String, phone: String, email: String, onOk: () -> Unit, onErr: (String) -> Unit) = viewModelScope.launch {
        when (val r = repo.updateProfile(name, phone, email)) {
            is Result.Success -> onOk()
            is Result.Error -> onErr(r.message)
        }
    }
    fun deleteAccount(confirmName: String, onOk: () -> Unit, onErr: (String) -> Unit) = viewModelScope.launch {
        when (val r = repo.deleteAccount(confirmName)) {
            is Result.Success -> onOk()
            is Result.Error -> onErr(r.message)
        }
    }

    /**
     * Public and mutable; a failed load sets it back to null.
     */
    val delPreview = MutableStateFlow<DeletePreviewData?>(null)
    fun loadDeletePreview() = viewModelScope.launch {
        delPreview.value = (repo.deletePreview() as? Result.Success)?.data
    }
    /**
     * On Error only bizMessage is set, and the business list and the logo are left untouched.
     */
    fun createBusiness(name: String, category: String, phone: String, address: String) = viewModelScope.launch {
        when (val r = repo.createBusiness(name, category, phone, address)) {
            is Result.Success -> {
                _bizMessage.value = null
                (repo.businesses() as? Result.Success)?.let { _businesses.value = it.data }
                // Uses the id and name returned by the create call, then refreshes the logo the
                // same way switchBusiness does.
                repo.switchBusiness(r.data.id, r.data.name)
                repo.refreshBranding()
                _businessLogo.value = repo.businessLogo()
            }
            is Result.Error -> _bizMessage.value = r.message
        }
    }

    /**
     * onDone runs only after logout returns normally.
     */
    fun logout(onDone: () -> Unit) = viewModelScope.launch { repo.logout(); onDone() }
    fun wipe(name: String, onOk: () -> Unit, onErr: (String) -> Unit) = viewModelScope.launch {
        when (val r = repo.wipeData(name)) {
            is Result.Success -> onOk()
            is Result.Error -> onErr(r.message)
        }
    }
}
