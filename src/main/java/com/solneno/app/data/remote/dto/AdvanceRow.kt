/*
 * Holds one advance record decoded from JSON by kotlinx.serialization; every field has a default,
 * so an object with absent keys still decodes.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing type decodes as "given".
 */
@Serializable
data class AdvanceRow(
    val id: Int = 0,
    @SerialName("user_id") val userId: Int? = null,
    @SerialName("staff_name") val staffName: String = "",
    val type: String = "given",
    @SerialName("type_label") val typeLabel: String = "",
    val amount: Double = 0.0,
    val signed: Double = 0.0,
    val date: String = "",
    val note: String? = null,
)
