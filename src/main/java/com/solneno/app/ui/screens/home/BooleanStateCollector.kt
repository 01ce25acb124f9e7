/*
 * Copies each emitted Boolean into HomeViewModel's state as the tutorial visibility flag.
 */
package com.solneno.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class BooleanStateCollector(
    private val model: HomeViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The value is inverted: true hides the tutorial and false shows it.
        model._state.update { it.copy(showAppTutorial = !value) }
    }
}
