/*
 * Trims surrounding whitespace from the email before wrapping it in a RegisterOtpRequest.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.RegisterOtpRequest

suspend fun SolneNoRepository.sendRegistrationOtp(email: String) =
    api.registerOtp(RegisterOtpRequest(email.trim()))
