/*
 * Serializable warranty claim record whose three text fields default to an empty string when
 * absent from the input.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class WarrantyClaimDto(
    val date: String = "",
    val issue: String = "",
    val status: String = ""
)
