package com.solneno.app.data.repository

import kotlinx.coroutines.CoroutineScope

private class SplashLogoFlowCall(
    private val repository: SolneNoRepository,
) {

    suspend operator fun CoroutineScope.invoke() {
        // Show the locally available logo first, then load the config and the refreshed logo;
        // each step ignores its own failure.
        runCatching {
            // receiptLogo is tried only when siteLogo returns null, not when it throws.
            repository.splashLogoState.value = repository.siteLogo() ?: repository.receiptLogo()
        }
        runCatching { repository.appConfig() }
        runCatching {
            // Replaces the first logo; if this step fails, the earlier value stays shown.
            repository.splashLogoState.value = repository.refreshSplashLogo()
        }
    }
}
