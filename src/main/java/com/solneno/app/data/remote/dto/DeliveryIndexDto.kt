/*
 * Serializable delivery listing payload; any field absent from input decodes to an empty list or
 * zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryIndexDto(
    val rows: List<DeliveryDto> = emptyList(),
    val pending: Int = 0,
    val sales: List<DeliverySaleDto> = emptyList(),
)
