/*
 * Requests a data wipe, trimming confirmName first so leading or trailing whitespace is never
 * sent.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.WipeRequest

suspend fun SolneNoRepository.wipeData(confirmName: String): Result<Map<String, Int>> =
    call { api.wipeData(WipeRequest(confirmName.trim())) }
