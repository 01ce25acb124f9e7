/*
 * Profile fields to send; each one is optional and null by default.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileUpdateRequest(
    val name: String? = null,
    val phone: String? = null,
    val email: String? = null,
)
