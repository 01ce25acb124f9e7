/*
 * Sends one cashier-settings request through the repository's api and returns its ApiResponse
 * unchanged.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.CashierDto
import com.solneno.app.data.remote.dto.CashierSetRequest

private class SetCashierCall(
    private val repository: SolneNoRepository,
    private val enabled: Boolean,
    private val pin: String?,
) {
    private val api get() = repository.api

    /**
     * The nullable pin is passed as given next to enabled, and nothing here checks or changes
     * either value.
     */
    suspend operator fun invoke(): ApiResponse<CashierDto> = api.setCashier(
        CashierSetRequest(
            enabled = enabled,
            pin = pin,
        ),
    )
}
