/*
 * Decoded JSON record; every property has a default so absent keys still decode, and the JSON key
 * invoice_no fills invoiceNo.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConvertResultDto(
    val id: Int = 0,
    @SerialName("invoice_no") val invoiceNo: String? = null,
    val status: String = "",
    val total: Double = 0.0,
    val type: String = ""
)
