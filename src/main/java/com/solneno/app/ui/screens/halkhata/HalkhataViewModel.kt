package com.solneno.app.ui.screens.halkhata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * হালখাতা স্ক্রিনের state: পাওনাদার কাস্টমার, ব্যবসার নাম/ফোন/ঠিকানা, সাইট ব্র্যান্ডিং,
 * কার্ড লোগো, হালখাতার তারিখ ও কার্ড স্টাইল।
 */
@HiltViewModel
class HalkhataViewModel @Inject constructor(
    private val repo: SolneNoRepository,
    private val session: SessionStore,
) : ViewModel() {

    private val _state = MutableStateFlow(HalkhataState())
    val state: StateFlow<HalkhataState> = _state.asStateFlow()

    init { load() }

    fun load() = viewModelScope.launch {
        // Clears the previous error so a reload does not keep showing a stale message.
        _state.update { it.copy(loading = true, error = null) }
        val appConfig = session.appConfigBlocking()
        val bizName = session.businessNameBlocking() ?: "SolneNo"
        val branding = repo.receiptBranding()
        val siteName = repo.siteBrandName()
        val logo = repo.halkhataCardLogo()
        // A failed business fetch gives null, so the date and style fall back to local state
        // below.
        val biz = repo.business().getOrNull()
        // হালখাতায় শুধু কাস্টমার (parties) ও তাদের পাওনা; supplier (payables) এখানে আসবে না।
        when (val r = repo.parties(null, "customer")) {
            is Result.Success -> {
                // Only customers who owe money (balance above zero) are kept, largest due first.
                // Zero or negative balances never appear.
                val parties = r.data.filter { it.balance > 0 }.sortedByDescending { it.balance }
                _state.update {
                    it.copy(
                        loading = false,
                        parties = parties,
                        businessName = bizName,
                        // local state-এ তারিখ আগে থাকলে সেটাই রাখে, নইলে business-এর তারিখ।
                        halkhataDate = it.halkhataDate.ifBlank { biz?.halkhataDate ?: "" },
                        // business-এর style থাকলে সেটাই, নইলে আগের local style।
                        cardStyleKey = biz?.halkhataStyle ?: it.cardStyleKey,
                        branding = appConfig?.branding,
                        cardPhone = branding?.phone ?: "",
                        cardAddress = branding?.address ?: "",
                        siteTitle = siteName,
                        siteLogo = logo,
                    )
                }
            }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }

    /**
     * হালখাতার তারিখ local state-এ রাখে এবং বর্তমান কার্ড স্টাইলসহ সার্ভারে সেভ করে।
     */
    fun setDate(d: String) {
        _state.update { it.copy(halkhataDate = d) }
        // Reads state after the update above, so the saved style is the current one. Unlike
        // setStyle, a blank date is still sent.
        viewModelScope.launch { repo.saveHalkhata(d, _state.value.cardStyleKey) }
    }

    /**
     * হালখাতা কার্ডের স্টাইল local state-এ রাখে; তারিখ সেট থাকলে সার্ভারেও সেভ করে।
     */
    fun setStyle(style: HalkhataStyle) {
        _state.update { it.copy(cardStyleKey = style.key) }
        viewModelScope.launch {
            // The date is read inside the coroutine. With a blank date the style stays local only,
            // and the next setDate call sends it along.
            val date = _state.value.halkhataDate
            if (date.isNotBlank()) repo.saveHalkhata(date, style.key)
        }
    }

    fun serverBaseUrl(): String = repo.serverBaseUrl()
}
