package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.DormantIndexDto

// Parties with no activity for the given number of days.
internal class DormantPartiesCall(
    private val repository: SolneNoRepository,
    private val days: Int, private val limit: Int
) {
    /**
     * Not wrapped in repository.call, so any exception from the API reaches the caller.
     */
    suspend operator fun invoke(): ApiResponse<DormantIndexDto> = repository.api.dormantParties(days, limit)
}
