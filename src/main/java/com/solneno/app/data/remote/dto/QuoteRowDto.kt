package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One row in a [QuotesIndexDto] list */
@Serializable
data class QuoteRowDto(
    val id          : Int    = 0,
    @SerialName("invoice_no") val invoiceNo: String? = null,
    @SerialName("party_name") val partyName: String = "",
    val total       : Double = 0.0,
    val date        : String? = null,
    val status      : String = "",
    val type        : String = ""
)
