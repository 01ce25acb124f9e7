/*
 * One alert entry, pairing an item's stock with its alert value.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StockAlertItemDto(
    val id: Int = 0,
    val name: String = "",
    val stock: Double = 0.0,
    val alert: Double = 0.0,
)
