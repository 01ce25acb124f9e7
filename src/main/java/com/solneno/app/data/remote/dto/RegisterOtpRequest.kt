/*
 * Holds one email string as a serializable register-OTP request payload.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegisterOtpRequest(val email: String)
