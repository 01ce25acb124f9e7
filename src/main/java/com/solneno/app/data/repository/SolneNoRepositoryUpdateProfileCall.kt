/*
 * Passes a profile update body, with no id, to the API inside call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ProfileUpdateRequest

internal suspend fun SolneNoRepository.updateProfileCall(body: ProfileUpdateRequest) =
    call { api.updateProfile(body) }
