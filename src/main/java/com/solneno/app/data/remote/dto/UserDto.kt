/*
 * Decodes a user record: id and name must be present, the other fields default to null, and two
 * fields read snake_case JSON keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    val id: Int,
    val name: String,
    val phone: String? = null,
    val email: String? = null,
    @SerialName("current_business_id") val currentBusinessId: Int? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
)
