/*
 * Exposes stored UI settings as hot state flows: theme mode, locale, and the branding, app config
 * and plan DTOs decoded from JSON held in SessionStore. Setters write back through SessionStore on
 * viewModelScope, and the read flows then emit the new values. Construction also asks the
 * repository to ensure the plan once.
 */
package com.solneno.app.ui.theme

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.SiteBrandingDto
import com.solneno.app.data.repository.SolneNoRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class ThemeViewModel @Inject constructor(
    private val session: SessionStore,
    private val repo: SolneNoRepository
) : ViewModel() {

    /**
     * ignoreUnknownKeys lets stored JSON carry fields the DTOs lack without the decode failing
     * into the empty fallback.
     */
    private val json = Json { ignoreUnknownKeys = true }

    // System default hole-o
    val mode: StateFlow<String> = session.theme
        .stateIn(viewModelScope, SharingStarted.Eagerly, "system")

    /**
     * Eagerly starts collecting at construction, so "bn" is seen only until the store first emits.
     */
    val lang: StateFlow<String> = session.locale
        .stateIn(viewModelScope, SharingStarted.Eagerly, "bn")

    // Stored JSON that is missing or fails to parse falls back to an empty DTO
    val brand = session.brandJson.map { s ->
        s?.let { runCatching { json.decodeFromString(SiteBrandingDto.serializer(), it) }.getOrNull() }
            ?: SiteBrandingDto()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SiteBrandingDto())

    /**
     * Uses the same fallback as brand: a null or unparsable string yields a default AppConfigDto.
     */
    val config = session.appConfigJson.map { s ->
        s?.let { runCatching { json.decodeFromString(AppConfigDto.serializer(), it) }.getOrNull() }
            ?: AppConfigDto()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, AppConfigDto())

    val plan = session.planJson.map { s ->
        s?.let { runCatching { json.decodeFromString(PlanStatusDto.serializer(), it) }.getOrNull() }
            ?: PlanStatusDto()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PlanStatusDto())

    val logo: StateFlow<Bitmap?> = repo.splashLogoFlow()

    init {
        repo.ensurePlanOnce()
    }

    fun setLang(value: String) = viewModelScope.launch { session.setLocale(value) }
    fun setMode(value: String) = viewModelScope.launch { session.setTheme(value) }
    /**
     * Does the same write as setMode, but the stored string comes from mode.key.
     */
    fun set(mode: ThemeMode)   = viewModelScope.launch { session.setTheme(mode.key) }

    /**
     * runCatching swallows a failed fetch, so it does not cancel the scope, and config changes
     * only if the stored appConfigJson does.
     */
    fun refreshConfig() = viewModelScope.launch { runCatching { repo.appConfig() } }
    fun ensureOfflinePreload() { repo.ensureOfflinePreload() }
}
