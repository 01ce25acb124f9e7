/*
 * Applies pinch zoom and pan to the shared QR scale and offset states.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectQrZoomGestures(
    scale: MutableState<Float>,
    offset: MutableState<Offset>,
) {
    detectTransformGestures(panZoomLock = false) { _, pan, zoom, _ ->
        scale.value = (scale.value * zoom).coerceIn(1f, 5f)
        // Checks the scale just written, so pan is only added while zoomed in, and at scale 1 the
        // offset snaps back to zero.
        offset.value = if (scale.value > 1f) offset.value + pan else Offset.Zero
    }
}
