/*
 * Delegates to api.notifications and returns its NotificationList response without wrapping it in
 * Result.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.NotificationList

internal suspend fun SolneNoRepository.notificationsResponse(): ApiResponse<NotificationList> = api.notifications()
