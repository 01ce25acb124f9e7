/*
 * Resets the QR image's zoom and pan on a double tap by writing the same scale and offset states
 * that the zoom gesture handler updates.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectQrDoubleTapReset(
    scale: MutableState<Float>,
    offset: MutableState<Offset>,
) {
    detectTapGestures(onDoubleTap = {
        scale.value = 1f
        offset.value = Offset.Zero
    })
}
