/*
 * Decodes one layout entry via kotlinx.serialization, mapping JSON key is_visible to isVisible.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LayoutItem(
    val key: String,
    val size: String,
    @SerialName("is_visible") val isVisible: Boolean
)
