/*
 * Starts a trial for one plan by sending its slug through the repository's api.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.PlanCheckoutDto
import com.solneno.app.data.remote.dto.PlanTrialRequest

private class StartPlanTrialCall(
    private val repository: SolneNoRepository,
    private val planSlug: String,
) {
    private val api get() = repository.api

    /**
     * The slug is wrapped as given in a PlanTrialRequest, and the ApiResponse is returned
     * unchanged.
     */
    suspend operator fun invoke(): ApiResponse<PlanCheckoutDto> = api.startPlanTrial(
        PlanTrialRequest(
            planSlug = planSlug,
        ),
    )
}
