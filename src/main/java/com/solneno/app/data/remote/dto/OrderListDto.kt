/*
 * Serializable stats and order list; an absent field decodes as a default OrderStatsDto or an
 * empty list.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrderListDto(
    val stats: OrderStatsDto = OrderStatsDto(),
    val orders: List<OnlineOrderDto> = emptyList()
)
