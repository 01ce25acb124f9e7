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

/**
 * Stable handle that tracks an in-progress drag inside a [LazyGridState].
 *
 * Feed it from [dragReorder] gestures via [onStart], [onDrag] and [onEnd].
 * Observe [targetOffset] to apply a visible offset to the tile currently
 * being dragged (so the tile follows the pointer). [onMove] and [onDrop] are
 * injected by [rememberGridReorderState] so callers can forward the live item
 * positions and then persist.
 */
class GridReorderState internal constructor(
    private val gridState: LazyGridState,
    private val scope: CoroutineScope,
    private val onMove: (Int, Int) -> Unit,
    private val onDrop: () -> Unit
) {
    /**
     * Tracked by key, not index, because the index changes after every onMove.
     */
    var draggedKey by mutableStateOf<Any?>(null)
        private set
    val isDragging: Boolean get() = draggedKey != null

    /** Drag offset (px) applied to the tile currently being dragged. */
    var targetOffset by mutableStateOf(Offset.Zero)
        private set

    private var accumulated = 0f

    fun onStart(offset: Offset) {
        // A press outside every visible item starts no drag, so later onDrag calls never move
        // anything.
        val item = gridState.layoutInfo.visibleItemsInfo.firstOrNull { info ->
            offset.x >= info.offset.x &&
                offset.x < info.offset.x + info.size.width &&
                offset.y >= info.offset.y &&
                offset.y < info.offset.y + info.size.height
        } ?: return
        draggedKey = item.key
        targetOffset = Offset.Zero
        accumulated = 0f
    }

    fun onDrag(offset: Offset) {
        targetOffset += offset
        accumulated += offset.y // forward + / back -, for cell-travel distance

        val key = draggedKey ?: return
        val layout = gridState.layoutInfo
        // No move while the dragged item is scrolled out of view.
        val from = layout.visibleItemsInfo.firstOrNull { it.key == key } ?: return
        // Kept at least 1 so a move always shifts the index by whole rows.
        val columns = layout.maxSpan.coerceAtLeast(1)
        // One row of travel is a cell's height plus the spacing between rows.
        val rowStep = from.size.height + layout.mainAxisItemSpacing
        // Guards the division below.
        if (rowStep <= 0) return
        // Moves once past half a row, e.g. rowStep 100 px, accumulated 160 gives 2 rows; with 3
        // columns index 4 goes to 10.
        val rowsMoved = kotlin.math.round(accumulated / rowStep).toInt()
        if (rowsMoved == 0) return

        // Whole-row move keeps the live ordering internally consistent until
        // the parent persists and flows the new list back in.
        val toIndex = (from.index + rowsMoved * columns)
            .coerceIn(0, layout.totalItemsCount - 1)
        // At the list ends the clamp can give the same index; then nothing moves and travel keeps
        // accumulating.
        if (toIndex != from.index) {
            onMove(from.index, toIndex)
            // Both are cleared because the tile is now laid out in its new slot; keeping them
            // would count the same travel twice.
            accumulated = 0f
            targetOffset = Offset.Zero
        }
    }

    fun onEnd() {
        draggedKey = null
        targetOffset = Offset.Zero
        accumulated = 0f
        onDrop()
    }

    /**
     * Unlike onEnd, this never calls onDrop.
     */
    fun onCancel() {
        draggedKey = null
        targetOffset = Offset.Zero
        accumulated = 0f
    }
}

@Composable
fun rememberGridReorderState(
    gridState: LazyGridState,
    onMove: (Int, Int) -> Unit,
    onDrop: () -> Unit
): GridReorderState {
    val scope = rememberCoroutineScope()
    // The remembered state is keyed only on gridState, so these keep it calling the latest lambdas
    // without rebuilding it mid-drag.
    val currentOnMove = androidx.compose.runtime.rememberUpdatedState(onMove)
    val currentOnDrop = androidx.compose.runtime.rememberUpdatedState(onDrop)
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
