/*
 * Holds one photo URL decoded from the JSON key photo_url.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhotoUrlDto(
    @SerialName("photo_url") val photoUrl: String,
)
