/*
 * Sends a forgot-password request and returns the raw ApiResponse envelope.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ForgotPasswordData
import com.solneno.app.data.remote.dto.ForgotPasswordRequest

internal class ForgotPasswordCall(private val repository: SolneNoRepository, private val identifier: String) {
    /**
     * The identifier goes into ForgotPasswordRequest unchecked, so a blank string is sent as is.
     */
    suspend operator fun invoke(): ApiResponse<ForgotPasswordData> =
        repository.api.forgotPassword(ForgotPasswordRequest(identifier))
}
