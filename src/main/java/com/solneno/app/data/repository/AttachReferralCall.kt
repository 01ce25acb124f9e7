/*
 * Attaches a referral code through the API by wrapping it in a ReferralAttachRequest; for example,
 * input " ab12 " is sent as "AB12".
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ReferralAttachRequest

class AttachReferralCall(private val repository: SolneNoRepository, private val code: String) {
    // Referral codes are sent trimmed and upper-cased.
    suspend operator fun invoke() = repository.api.attachReferral(ReferralAttachRequest(code.trim().uppercase()))
}
