/*
 * Fetches MeData by delegating straight to api.me and returning its ApiResponse unchanged.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.MeData

internal suspend fun SolneNoRepository.me(): ApiResponse<MeData> = api.me()
