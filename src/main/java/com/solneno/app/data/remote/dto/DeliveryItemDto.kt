/*
 * Serializable delivery line with a fractional quantity; missing fields decode to an empty name
 * and zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryItemDto(val name: String = "", val qty: Double = 0.0)
