package com.solneno.app.ui.screens.notifications

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.NotificationDto
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.push.LocalNotifs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val repo: SolneNoRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    private val _state = MutableStateFlow(NotificationsUiState())
    val state: StateFlow<NotificationsUiState> = _state.asStateFlow()

    private var loadJob: Job? = null

    init { load() }

    fun load(): Job = viewModelScope.launch {
        _state.update { it.copy(loading = true) }
        val local = LocalNotifs.list(context)
        // On error, items and unread keep their previous values, so local notifications are not
        // added.
        when (val res = repo.notifications().also { ensureActive() }) {
            is Result.Success -> _state.update {
                // Local items come first; unread adds the server count to the unread local ones,
                // e.g. 3 + 2 = 5.
                it.copy(loading = false, items = local.map { n -> NotificationDto(n.id, n.title, n.body, n.type, n.isRead, n.createdAt) } + res.data.items, unread = res.data.unread + local.count { n -> !n.isRead }, error = null)
            }
            is Result.Error -> _state.update { it.copy(loading = false, error = res.message) }
        }
    }.also { loadJob?.cancel(); loadJob = it }

    fun markRead(id: Int) = viewModelScope.launch {
        // Negative ids belong to locally stored notifications
        if (id < 0) LocalNotifs.setRead(context, id) else repo.markNotificationRead(id)
        // Reload so items and unread reflect the new read state.
        load()
    }

    /**
     * Marks server items, then local ones, then reloads once.
     */
    fun markAllRead() = viewModelScope.launch { repo.markAllNotificationsRead(); LocalNotifs.markAllRead(context); load() }
}
