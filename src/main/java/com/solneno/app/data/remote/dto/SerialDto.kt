/*
 * Serial record decoded by kotlinx.serialization; when the JSON has no warranty_months key,
 * warrantyMonths decodes as zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SerialDto(
    val id: Int,
    val serial: String,
    @SerialName("warranty_months") val warrantyMonths: Int = 0
)
