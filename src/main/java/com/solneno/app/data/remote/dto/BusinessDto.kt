/*
 * Holds one business record as exchanged in JSON, with snake_case keys mapped to camelCase
 * properties and the receipt settings nested as their own object.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes; for example, an absent
 * currency becomes "BDT" and absent flags become false.
 */
@Serializable
data class BusinessDto(
    val id: Int = 0,
    val name: String = "",
    val category: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val address: String? = null,
    val currency: String = "BDT",
    @SerialName("invoice_prefix") val invoicePrefix: String? = null,
    val receipt: ReceiptBrandingDto? = null,
    @SerialName("cashier_mode") val cashierMode: Boolean = false,
    @SerialName("logo_url") val logoUrl: String? = null,
    @SerialName("halkhata_date") val halkhataDate: String? = null,
    @SerialName("halkhata_style") val halkhataStyle: String? = null,
    @SerialName("is_selected") val isSelected: Boolean = false,
)
