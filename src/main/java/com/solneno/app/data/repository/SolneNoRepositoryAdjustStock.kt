/*
 * Wraps delta in a StockAdjustRequest and sends it for id via withRetry and call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.StockAdjustRequest

suspend fun SolneNoRepository.adjustStock(id: Int, delta: Double) =
    run {
        val body = StockAdjustRequest(delta)
        val res = withRetry { call { api.adjustStock(id, body) } }
        res
    }
