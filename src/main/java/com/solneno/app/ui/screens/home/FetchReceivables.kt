package com.solneno.app.ui.screens.home

import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.repository.Result

/**
 * Returns the repository Result unchanged; callers must handle failure themselves.
 */
private suspend fun HomeViewModel.fetchReceivables(): Result<ReceivablesDto> = repo.receivables()
