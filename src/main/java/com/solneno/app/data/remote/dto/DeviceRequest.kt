/*
 * Serializes to JSON with platform defaulting to android and deviceName sent under the key
 * device_name.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Device-token registration body.
@Serializable
data class DeviceRequest(
    val token: String,
    val platform: String = "android",
    @SerialName("device_name") val deviceName: String? = null,
)

/**
 * A second name for the same class.
 */
typealias RegisterDeviceRequest = DeviceRequest
