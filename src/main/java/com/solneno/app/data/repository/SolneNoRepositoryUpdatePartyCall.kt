/*
 * Passes a party id and request body to the API inside call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.PartyRequest

internal suspend fun SolneNoRepository.updatePartyCall(id: Int, body: PartyRequest) =
    call { api.updateParty(id, body) }
