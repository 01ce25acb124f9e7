/*
 * Writes each emitted Int into HomeViewModel's state as the upcoming count.
 */
package com.solneno.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class IntStateCollectorA(
    private val model: HomeViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // update reapplies the copy if another writer changes the state at the same time, so no
        // write is lost.
        model._state.update { it.copy(upcomingCount = value) }
    }
}
