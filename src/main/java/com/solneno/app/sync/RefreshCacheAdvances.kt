/*
 * Launches a fetch of advances in the receiver scope; runCatching swallows any exception, so a
 * failed fetch never propagates to the scope.
 */
package com.solneno.app.sync

import com.solneno.app.data.repository.SolneNoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchAdvances(repository: SolneNoRepository): Job = launch {
    runCatching { repository.advances() }
}
