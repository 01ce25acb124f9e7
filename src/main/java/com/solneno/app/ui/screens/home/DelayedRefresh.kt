package com.solneno.app.ui.screens.home

import kotlinx.coroutines.delay

/**
 * Waits 300 ms, then refreshes silently; cancelling during the delay skips the refresh.
 */
private suspend fun HomeViewModel.delayedRefresh() {
    delay(300)
    refresh(silent = true)
}
