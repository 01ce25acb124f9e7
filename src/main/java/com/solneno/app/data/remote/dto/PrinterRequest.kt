/*
 * Serializable printer description, mapping the device name and default flag to snake_case JSON
 * keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoded without them, optional fields become a null device name, width 384, role "sale" and
 * not default.
 */
@Serializable
data class PrinterRequest(
    val name: String,
    val address: String,
    @SerialName("device_name") val deviceName: String? = null,
    val width: Int = 384,
    val role: String = "sale",
    @SerialName("is_default") val isDefault: Boolean = false,
)
