/*
 * Packages the current, new and confirmation passwords into a single change request.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.PasswordChangeRequest

/** Sends a password change request. */
internal class ChangePasswordCall(
    private val repository: SolneNoRepository,
    private val current: String,
    private val password: String,
    private val confirm: String
) : suspend () -> ApiResponse<Unit> {
    /**
     * Builds a new request on each call; matching and emptiness of the passwords are not checked
     * here.
     */
    override suspend operator fun invoke(): ApiResponse<Unit> =
        repository.api.changePassword(PasswordChangeRequest(current, password, confirm))
}
