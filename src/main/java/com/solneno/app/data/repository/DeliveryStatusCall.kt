package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.DeliveryDto

// Updates a delivery's status through the repository's call wrapper.
internal class DeliveryStatusCall(
    private val repository: SolneNoRepository,
    private val id: Int, private val status: String
) {
    /**
     * Unlike the sibling calls, this returns repository.call's Result, not the raw ApiResponse.
     */
    suspend operator fun invoke(): Result<DeliveryDto> = repository.call { repository.api.deliveryStatus(id, status) }
}
