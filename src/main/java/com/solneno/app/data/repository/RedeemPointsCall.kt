/*
 * Fixes an id and RedeemRequest at construction, then passes both to repository.api.redeemPoints
 * on each invocation.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.RedeemRequest

internal class RedeemPointsCall(private val repository: SolneNoRepository, private val id: Int, private val body: RedeemRequest) {
    suspend operator fun invoke() = repository.api.redeemPoints(id, body)
}
