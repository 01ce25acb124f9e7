/*
 * Wraps name and shortName in a UnitRequest and updates unit id through call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.UnitRequest

internal suspend fun SolneNoRepository.updateUnitCall(id: Int, name: String, shortName: String) =
    call { api.updateUnit(id, UnitRequest(name, shortName)) }
