package com.solneno.app.ui.screens.home

import com.solneno.app.data.remote.dto.DormantIndexDto
import com.solneno.app.data.repository.getOrNull

/**
 * Covers 30 days and at most 5 parties; thrown exceptions become null.
 */
private suspend fun HomeViewModel.fetchDormant(): DormantIndexDto? = runCatching { repo.dormantParties(days = 30, limit = 5).getOrNull() }.getOrNull()
