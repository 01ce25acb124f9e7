package com.solneno.app.data.repository

// Failures are swallowed; the outcome is not reported to the caller.
suspend fun SolneNoRepository.scheduleLogoDownload(url: String, fileName: String) {
    // Runs in the caller's coroutine and returns only after ensureLogo finishes.
    runCatching { ensureLogo(url, fileName) }
}
