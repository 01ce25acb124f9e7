/*
 * Uploads a multipart photo part for the party with the given id and returns the resulting
 * PartyDto as a Result.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.PartyDto
import okhttp3.MultipartBody

suspend fun SolneNoRepository.uploadPartyPhoto(partyId: Int, part: MultipartBody.Part): Result<PartyDto> =
    call { api.uploadPartyPhoto(partyId, part) }
