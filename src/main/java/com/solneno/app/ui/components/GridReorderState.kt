/*
 * Turns long-press drag gestures into grid reorders: a gesture handler calls onStart, then onDrag
 * for each pointer delta, then onEnd. onDrag moves the dragged tile's center by the accumulated
 * offset and asks onMove to swap it with the tile under that point. It then rebases the offset so
 * the tile stays under the finger. draggingKey and offset are Compose state the UI can read to
 * draw the lifted tile, and near the viewport edges onDrag also queues scroll amounts for a
 * coroutine that scrolls the grid.
 */
package com.solneno.app.ui.components

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Long-press drag to reorder grid tiles; pinned items use key FOOTER_KEY to stay fixed. */
class GridReorderState(
    private val gridState: LazyGridState,
    private val scope: CoroutineScope,
    private val onMove: (Int, Int) -> Unit,
    private val onDrop: () -> Unit,
) {
    companion object {
        const val FOOTER_KEY = "footer"
    }

    /**
     * Layout snapshot of the dragged tile's current slot, whose offset is the base the accumulated
     * drag offset is added to.
     */
    private var draggingItem: LazyGridItemInfo? = null
    var draggingKey: Any? by mutableStateOf(null)
        private set
    var offset: Offset by mutableStateOf(Offset.Zero)
        private set

    private val scrollChannel = Channel<Float>(Channel.CONFLATED)

    init {
        scope.launch {
            // The channel is conflated, so while one scrollBy runs only the newest pending delta
            // is kept.
            for (delta in scrollChannel) gridState.scrollBy(delta)
        }
    }

    private fun itemAt(offset: Offset): LazyGridItemInfo? {
        val x = offset.x.toInt()
        val y = offset.y.toInt()
        // Ranges include both edges, so a point on a shared border matches the first tile in
        // visibleItemsInfo order.
        return gridState.layoutInfo.visibleItemsInfo.firstOrNull { info ->
            x in info.offset.x..(info.offset.x + info.size.width) &&
                y in info.offset.y..(info.offset.y + info.size.height)
        }
    }

    fun onStart(position: Offset) {
        itemAt(position)?.let {
            draggingItem = it
            draggingKey = it.key
            offset = Offset.Zero
        }
    }

    fun onDrag(delta: Offset) {
        val item = draggingItem ?: return
        offset += delta
        val midX = item.offset.x + item.size.width / 2f + offset.x
        val midY = item.offset.y + item.size.height / 2f + offset.y
        val target = itemAt(Offset(midX, midY))
        if (target != null && target.index != item.index && target.key != FOOTER_KEY) {
            onMove(item.index, target.index)
            // Rebases the offset onto the new slot: dragged from x 0 to a target at x 300 with
            // offset.x 320, offset.x becomes 20.
            offset -= Offset(
                (target.offset.x - item.offset.x).toFloat(),
                (target.offset.y - item.offset.y).toFloat(),
            )
            // Indices shift after a move, so the dragged item is looked up again by key. It falls
            // back to the target when the key isn't visible at the target's slot yet.
            draggingItem = gridState.layoutInfo.visibleItemsInfo
                .firstOrNull { it.key == draggingKey && it.index == target.index } ?: target
        }
        autoScroll(midY)
    }

    private fun autoScroll(y: Float) {
        val info = gridState.layoutInfo
        val threshold = 120f
        val delta = when {
            // Distance past a 120 px band at either edge: with viewportStartOffset 0 and y 50,
            // delta is -70 and is sent as -24.5.
            y < info.viewportStartOffset + threshold -> y - (info.viewportStartOffset + threshold)
            y > info.viewportEndOffset - threshold -> y - (info.viewportEndOffset - threshold)
            else -> 0f
        }
        if (delta != 0f) scrollChannel.trySend(delta * 0.35f)
    }

    fun onEnd() {
        // onDrop fires only when onStart found a tile, so a press that began on empty space ends
        // without it.
        if (draggingKey != null) onDrop()
        draggingKey = null
        draggingItem = null
        offset = Offset.Zero
    }
}
