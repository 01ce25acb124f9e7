/*
 * Forwards the delivery creation request unchanged to the api through call, returning a Result.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.DeliveryDto
import com.solneno.app.data.remote.dto.DeliveryCreateRequest

internal suspend fun SolneNoRepository.createDelivery(req: DeliveryCreateRequest): Result<DeliveryDto> =
    call { api.createDelivery(req) }
