package com.solneno.app.ui.screens.home

import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.repository.Result

/**
 * Passes the repository Result straight through, with no exception handling here.
 */
private suspend fun HomeViewModel.fetchPlanStatus(): Result<PlanStatusDto> = repo.planStatus()
