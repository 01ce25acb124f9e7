/*
 * Serializable body with name, phone and password; role defaults to "staff", and the snake_case
 * client UUID is optional.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddStaffRequest(
    val name: String,
    val phone: String,
    val password: String,
    val role: String = "staff",
    @SerialName("client_uuid") val clientUuid: String? = null,
)
