/*
 * Writes each emitted Int into HomeViewModel's state as the unread count.
 */
package com.solneno.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class IntStateCollectorB(
    private val model: HomeViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Only unreadCount changes, and copy keeps every other state field.
        model._state.update { it.copy(unreadCount = value) }
    }
}
