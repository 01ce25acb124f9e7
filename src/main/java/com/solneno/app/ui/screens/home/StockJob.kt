package com.solneno.app.ui.screens.home

import com.solneno.app.data.remote.dto.StockAlertDto
import com.solneno.app.data.repository.getOrNull

/**
 * Any exception from the fetch is swallowed here, so a failed call reads as no stock alert.
 */
internal suspend fun HomeViewModel.stockJob(): StockAlertDto? = runCatching { repo.stockAlerts().getOrNull() }.getOrNull()
