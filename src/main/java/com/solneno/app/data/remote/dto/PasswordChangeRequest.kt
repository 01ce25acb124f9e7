/*
 * Password change body: the current password, the new one and its confirmation, under snake_case
 * keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PasswordChangeRequest(
    @SerialName("current_password") val currentPassword: String,
    val password: String,
    @SerialName("password_confirmation") val passwordConfirmation: String,
)

/**
 * A second name for the same class, usable wherever the first is.
 */
typealias ChangePasswordRequest = PasswordChangeRequest
