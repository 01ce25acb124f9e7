/*
 * Serializable holder for one optional client_uuid JSON field, defaulting to null when absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UuidOnly(
    @SerialName("client_uuid") val clientUuid: String? = null,
)
