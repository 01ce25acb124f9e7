/*
 * Describes the JSON shape of a serial number's warranty record, decoded by kotlinx.serialization
 * with snake_case keys mapped through SerialName.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only serial is required; absent keys take defaults, so a missing status becomes "in_stock",
 * missing claims an empty list, and missing days_left zero.
 */
@Serializable
data class WarrantyInfoDto(
    val serial: String,
    val product: String? = null,
    val variant: String? = null,
    val status: String = "in_stock",
    @SerialName("status_label") val statusLabel: String = "",
    val customer: String? = null,
    @SerialName("sale_date") val saleDate: String? = null,
    @SerialName("warranty_months") val warrantyMonths: Int = 0,
    @SerialName("warranty_expires") val warrantyExpires: String? = null,
    @SerialName("under_warranty") val underWarranty: Boolean = false,
    @SerialName("days_left") val daysLeft: Int = 0,
    val claims: List<WarrantyClaimDto> = emptyList(),
)
