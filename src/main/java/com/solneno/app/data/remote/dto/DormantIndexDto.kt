/*
 * Serializable payload of a days value, a count and DormantPartyDto items.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Each field has a default, so missing JSON keys decode as 30, 0 and an empty list.
 */
@Serializable
data class DormantIndexDto(
    val days: Int = 30,
    val count: Int = 0,
    val items: List<DormantPartyDto> = emptyList(),
)
