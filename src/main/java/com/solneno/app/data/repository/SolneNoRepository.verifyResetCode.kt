/*
 * Packs the identifier and code into a VerifyCodeRequest, sends it to the API's reset-code check,
 * and returns the VerifyCodeData as a Result.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.VerifyCodeData
import com.solneno.app.data.remote.dto.VerifyCodeRequest

suspend fun SolneNoRepository.verifyResetCode(identifier: String, code: String): Result<VerifyCodeData> =
    call { api.verifyResetCode(VerifyCodeRequest(identifier, code)) }
