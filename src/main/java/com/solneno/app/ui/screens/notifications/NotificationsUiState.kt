package com.solneno.app.ui.screens.notifications

import com.solneno.app.data.remote.dto.NotificationDto

/**
 * Starts with loading true to match the load() the view model runs on creation.
 */
data class NotificationsUiState(
    val loading: Boolean = true,
    val unread: Int = 0,
    val items: List<NotificationDto> = emptyList(),
    val error: String? = null,
)
