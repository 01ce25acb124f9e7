package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.InstallmentCreateRequest
import com.solneno.app.data.remote.dto.InstallmentPlanDto

/**
 * Suspend body of [SolneNoRepository.createInstallment]: sends [withUuid] to the API through
 * [SolneNoRepository.call].
 */
private class CreateInstallmentLambda(
    private val repository: SolneNoRepository,
    private val withUuid: InstallmentCreateRequest,
) {
    /**
     * Nothing is sent until invoke runs, and repeated invokes send the same withUuid object again.
     */
    suspend operator fun invoke(): Result<InstallmentPlanDto> =
        repository.call { repository.api.createInstallment(withUuid) }
}
