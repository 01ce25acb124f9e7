package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Business profile edit; a null field is left as it is. */
@Serializable
data class BusinessUpdateRequest(
    val name: String,
    val category: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val address: String? = null,
    val currency: String? = null,
    @SerialName("invoice_prefix") val billPrefix: String? = null,
    @SerialName("halkhata_date") val defaultCalendar: String? = null,
    @SerialName("halkhata_style") val moneyStyle: String? = null,
)
