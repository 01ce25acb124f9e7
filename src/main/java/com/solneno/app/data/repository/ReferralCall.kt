/*
 * Forwards each invocation to repository.api.referral(), returning its result unchanged as a
 * suspend call.
 */
package com.solneno.app.data.repository

internal class ReferralCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.api.referral()
}
