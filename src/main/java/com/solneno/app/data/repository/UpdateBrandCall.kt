/*
 * Renames a brand by wrapping the new name in NameRequest, through call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.NameRequest

internal suspend fun SolneNoRepository.updateBrandCall(id: Int, name: String) =
    call { api.updateBrand(id, NameRequest(name)) }
