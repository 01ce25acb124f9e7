/*
 * Sends an order's status to the API as a single "status" map entry, inside call.
 */
package com.solneno.app.data.repository

internal suspend fun SolneNoRepository.updateOrderStatusCall(id: Int, status: String) =
    call { api.updateOrderStatus(id, mapOf("status" to status)) }
