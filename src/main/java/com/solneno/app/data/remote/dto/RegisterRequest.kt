/*
 * Holds the sign-up data sent to the server as JSON: account credentials, a business profile, and
 * an optional location and one-time code.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only businessName and otpCode get snake_case JSON keys; every other property is serialized under
 * its Kotlin name.
 */
@Serializable
data class RegisterRequest(
    val name: String,
    val phone: String,
    val email: String,
    val password: String,
    @SerialName("business_name") val businessName: String,
    val category: String,
    val address: String,
    val city: String,
    val area: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerialName("otp_code") val otpCode: String? = null
)
