package com.solneno.app.ui.screens.home

import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.data.repository.Result

/**
 * Unlike fetchDormant, this does not turn failures or exceptions into null.
 */
private suspend fun HomeViewModel.fetchDashboard(): Result<DashboardDto> = repo.dashboard()
