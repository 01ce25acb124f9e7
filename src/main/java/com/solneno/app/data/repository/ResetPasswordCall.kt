/*
 * Requests a password reset by packing identifier, token and new password into one
 * ResetPasswordRequest.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ResetPasswordRequest

internal suspend fun SolneNoRepository.resetPasswordCall(identifier: String, token: String, password: String) =
    api.resetPassword(ResetPasswordRequest(identifier, token, password))
