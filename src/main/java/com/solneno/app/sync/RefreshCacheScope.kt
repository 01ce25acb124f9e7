/*
 * Starts all four refresh jobs one after another without waiting between them; only the attendance
 * Job is returned, so joining it doesn't wait for the other three.
 */
package com.solneno.app.sync

import com.solneno.app.data.repository.SolneNoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal fun CoroutineScope.refreshCacheScope(repository: SolneNoRepository): Job {
    launchHydrate(repository)
    launchSalaries(repository)
    launchAdvances(repository)
    return launchAttendance(repository)
}
