/*
 * Launches a repository hydrate with false in the receiver scope; runCatching swallows any
 * exception, so a failed hydrate never propagates.
 */
package com.solneno.app.sync

import com.solneno.app.data.repository.SolneNoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchHydrate(repository: SolneNoRepository): Job = launch {
    runCatching { repository.hydrate(false) }
}
