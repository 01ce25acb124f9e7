/*
 * Saves a dashboard layout by running saveDashboardLayoutCall inside callOk rather than calling
 * api directly.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.SaveLayoutRequest

internal suspend fun SolneNoRepository.saveDashboardLayoutOk(body: SaveLayoutRequest) =
    callOk { saveDashboardLayoutCall(body) }
