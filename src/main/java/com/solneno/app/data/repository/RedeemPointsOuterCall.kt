/*
 * Builds a fresh RedeemPointsCall with the same id and body on each invocation and runs it inside
 * repository.call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.RedeemRequest

internal class RedeemPointsOuterCall(private val repository: SolneNoRepository, private val id: Int, private val body: RedeemRequest) {
    suspend operator fun invoke() = repository.call { RedeemPointsCall(repository, id, body)() }
}
