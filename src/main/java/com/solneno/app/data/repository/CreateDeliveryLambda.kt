package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.DeliveryCreateRequest
import com.solneno.app.data.remote.dto.DeliveryDto

/**
 * Suspend body of [SolneNoRepository.createDelivery]: sends [withUuid] to the API through
 * [SolneNoRepository.call].
 */
private class CreateDeliveryLambda(
    private val repository: SolneNoRepository,
    private val withUuid: DeliveryCreateRequest,
) {
    /**
     * Each invoke sends the request again, and every retry reuses the same withUuid object passed
     * in at construction.
     */
    suspend operator fun invoke(): Result<DeliveryDto> =
        repository.call { repository.api.createDelivery(withUuid) }
}
