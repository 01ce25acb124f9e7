/*
 * Claims a QR login by sending the stored scanned token when invoked.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.QrClaimDto
import com.solneno.app.data.remote.dto.QrClaimRequest

/** Claims a QR login with the scanned token. */
internal class ClaimQrLoginCall(
    private val repository: SolneNoRepository,
    private val token: String
) : suspend () -> ApiResponse<QrClaimDto> {
    /**
     * The token is sent as given, with no blank check like the type filter in CategoriesCall.
     */
    override suspend operator fun invoke(): ApiResponse<QrClaimDto> =
        repository.api.claimQrLogin(QrClaimRequest(token))
}
