/*
 * Holds one immutable snapshot of the orders screen: loading, error and message, the fetched stats
 * and orders, the status filter and the selected order.
 */
package com.solneno.app.ui.screens.orders

import com.solneno.app.data.remote.dto.OnlineOrderDto
import com.solneno.app.data.remote.dto.OrderStatsDto

data class OrdersUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val message: String? = null,
    val stats: OrderStatsDto = OrderStatsDto(),
    val orders: List<OnlineOrderDto> = emptyList(),
    val filter: String? = null,
    val selected: OnlineOrderDto? = null
) {
    /**
     * These counts and revenue read from stats, so they change only when a load replaces stats.
     */
    val pendingCount: Int get() = stats.pending
    /** নিশ্চিত হয়ে ডেলিভারির পথে থাকা অর্ডার */
    val activeCount: Int get() = stats.confirmed
    val revenue: Double get() = stats.revenue
}
