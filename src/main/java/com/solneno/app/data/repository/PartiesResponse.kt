/*
 * Lists parties by forwarding the nullable search and type values unchanged to api.parties.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.PartyDto

internal suspend fun SolneNoRepository.partiesResponse(search: String?, type: String?): ApiResponse<List<PartyDto>> = api.parties(search, type)
