/*
 * Connects a lazy grid's tiles to a GridReorderState: rememberGridReorderState builds one state
 * per grid, and dragReorder passes each tile's long-press start, drag offsets and end or cancel to
 * it. The caller's move and drop callbacks reach that state through the holders set up here.
 */
package com.solneno.app.ui.components

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberGridReorderState(
    gridState: LazyGridState,
    onMove: (Int, Int) -> Unit,
    onDrop: () -> Unit
): GridReorderState {
    val scope = rememberCoroutineScope()
    // Updated-state holders let the remembered state call the latest lambdas after recomposition
    // without being rebuilt.
    val currentOnMove = androidx.compose.runtime.rememberUpdatedState(onMove)
    val currentOnDrop = androidx.compose.runtime.rememberUpdatedState(onDrop)
    // Keyed on gridState only, so a new grid gives a new state, while changed callbacks do not.
    return remember(gridState) {
        GridReorderState(
            gridState = gridState,
            scope = scope,
            onMove = { f, t -> currentOnMove.value(f, t) },
            onDrop = { currentOnDrop.value() }
        )
    }
}

/**
 * Attach a long-press + drag gesture to a grid tile that drives [state].
 *
 * Leaves the modifier unchanged when [enabled] is false.
 */
@Composable
fun Modifier.dragReorder(
    state: GridReorderState,
    enabled: Boolean = true
): Modifier {
    val haptic = androidx.compose.ui.platform.LocalHapticFeedback.current
    // Keying pointerInput on state restarts the gesture detector when a different state is passed.
    return if (!enabled) this else this.pointerInput(state) {
        detectDragGesturesAfterLongPress(
            onDragStart = { offset ->
                haptic.performHapticFeedback(androidx.compose.ui.hapticfeedback.HapticFeedbackType.LongPress)
                state.onStart(offset)
            },
            onDragEnd = { state.onEnd() },
            onDragCancel = { state.onEnd() },
            onDrag = { change, offset ->
                change.consume()
                state.onDrag(offset)
            }
        )
    }
}
