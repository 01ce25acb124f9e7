/*
 * Writes each emitted, possibly null, name into HomeViewModel's state.
 */
package com.solneno.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class StringStateCollector(
    private val model: HomeViewModel,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null name is stored as an empty string, so userName never holds null.
        model._state.update { it.copy(userName = value.orEmpty()) }
    }
}
