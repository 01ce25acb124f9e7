/*
 * A note as returned by the server; only id is required, and every other field falls back to its
 * default.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NoteDto(
    val id: Int,
    val title: String? = null,
    val body: String = "",
    @SerialName("is_pinned") val isPinned: Boolean = false,
    @SerialName("remind_at") val remindAt: String? = null,
)
