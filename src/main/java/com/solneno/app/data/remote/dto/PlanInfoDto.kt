/*
 * Holds a plan's decoded fields; each has a default, so a missing JSON key still decodes.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlanInfoDto(
    val slug: String = "",
    val name: String = "",
    val price: Double = 0.0,
    @SerialName("is_free") val isFree: Boolean = false,
    val color: String? = null,
)
