/*
 * Fetches salaries for a from-to range and status, passed straight to api.
 */
package com.solneno.app.data.repository

internal suspend fun SolneNoRepository.salariesCall(from: String, to: String, status: String) =
    api.salaries(from, to, status)
