/*
 * Decodes a notification payload; a missing unread count or item list falls back to zero or empty.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class NotificationList(val unread: Int = 0, val items: List<NotificationDto> = emptyList())
