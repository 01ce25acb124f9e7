/*
 * Passes a prebuilt BusinessUpdateRequest unchanged to the business update endpoint, through call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.BusinessUpdateRequest

internal suspend fun SolneNoRepository.updateBusinessCall(body: BusinessUpdateRequest) =
    call { api.updateBusiness(body) }
