/*
 * Decodes a user plus businesses; omitted business keys default to an empty list or null.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MeData(
    val user: UserDto,
    val businesses: List<BusinessDto> = emptyList(),
    @SerialName("current_business") val currentBusiness: BusinessDto? = null,
)
