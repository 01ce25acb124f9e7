/*
 * Asks the repository's api to switch to the business with the given id.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.BusinessDto

internal class SwitchBusinessCall(
    private val repository: SolneNoRepository,
    private val id: Int,
) {
    private val api get() = repository.api

    /**
     * The id is sent as a one-entry map under the key business_id, so id 7 gives {business_id=7}.
     */
    suspend operator fun invoke(): ApiResponse<BusinessDto> = api.switchBusiness(
        mapOf("business_id" to id),
    )
}
