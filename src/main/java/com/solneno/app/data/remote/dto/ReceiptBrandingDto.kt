package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Wire format for receipt branding settings. */
@Serializable
data class ReceiptBrandingDto(
    @SerialName("logo_url")    val logoUrl: String? = null,
    @SerialName("qr_value")    val qrValue: String = "",
    @SerialName("show_qr")     val showQr: Boolean = true,
    @SerialName("show_logo")   val showLogo: Boolean = true,
    val footer: String = "",
    val phone: String = "",
    val address: String = "",
    @SerialName("tax_reg_no")  val taxRegNo: String = ""
)
