/*
 * Resolves a party QR code, sent as a one-entry map under "code".
 */
package com.solneno.app.data.repository

internal suspend fun SolneNoRepository.resolvePartyQrCall(code: String) = api.resolvePartyQr(mapOf("code" to code))
