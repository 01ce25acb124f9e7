package com.solneno.app.ui.screens.home

import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.repository.Result

/**
 * Returns the repository Result as is; nothing is caught here.
 */
private suspend fun HomeViewModel.fetchAppConfig(): Result<AppConfigDto> = repo.appConfig()
