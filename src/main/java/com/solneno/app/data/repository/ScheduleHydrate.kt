package com.solneno.app.data.repository

// Failures are swallowed; the outcome is not reported to the caller.
suspend fun SolneNoRepository.scheduleHydrate() {
    // runCatching also catches CancellationException, so a cancelled hydrate ends here instead of
    // propagating.
    runCatching { hydrate(true) }
}
