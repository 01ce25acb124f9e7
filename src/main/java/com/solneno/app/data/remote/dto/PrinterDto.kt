package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── Printers ─────────────────────────────────────────────────────────────────

@Serializable
data class PrinterDto(
    val id: Int,
    val name: String,
    val address: String,
    @SerialName("device_name") val deviceName: String? = null,
    val width: Int = 384,
    val role: String = "sale",
    @SerialName("role_label") val roleLabel: String = "",
    @SerialName("is_default") val isDefault: Boolean = false,
)
