/*
 * Saves a dashboard layout by handing the request body straight to api.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.SaveLayoutRequest

internal suspend fun SolneNoRepository.saveDashboardLayoutCall(body: SaveLayoutRequest) = api.saveDashboardLayout(body)
