/*
 * Shows a QR image that the user can pinch-zoom, pan and reset by double-tap, with a hint line and
 * a close button. Zoom and pan live in caller-owned MutableState: the gesture handlers write to
 * it, and graphicsLayer reads it on each draw.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.solneno.app.ui.components.DialogHeader
import com.solneno.app.ui.theme.tr

/**
 * Scale is multiplied, not added, and has no bounds: pinches of 1.5 then 2.0, starting from 1.0,
 * give 3.0.
 */
@Composable
internal fun QrZoomContent(
    onDismiss: () -> Unit,
    src: String,
    scale: MutableState<Float>,
    offset: MutableState<Offset>,
) {
        Column(modifier = Modifier.padding(16.dp),
               horizontalAlignment = Alignment.CenterHorizontally,
               verticalArrangement = Arrangement.spacedBy(12.dp)) {
            DialogHeader("🔍")
            // Clipping on this box also cuts off the zoomed or panned image at the rounded white
            // frame.
            Box(modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(8.dp), contentAlignment = Alignment.TopStart) {
                // Both pointerInput blocks are keyed on Unit, so they keep the state objects from
                // their first run; passing new MutableState instances later would leave the
                // gestures writing to the old ones.
                AsyncImage(
                    model = src, contentDescription = "QR",
                    // Pinch/pan updates the zoom state; double-tap resets it
                    modifier = Modifier.size(280.dp)
                        .pointerInput(Unit) { detectTransformGestures { _, pan, zoom, _ ->
                            scale.value = scale.value * zoom
                            // Pan is added in raw pixels, not divided by scale, so a (10, -5) drag
                            // always moves the image by (10, -5) at any zoom level.
                            offset.value = offset.value + pan
                        } }
                        .pointerInput(Unit) { detectTapGestures(onDoubleTap = { scale.value = 1f; offset.value = Offset.Zero }) }
                        .graphicsLayer(scaleX = scale.value, scaleY = scale.value,
                                       translationX = offset.value.x, translationY = offset.value.y),
                    contentScale = ContentScale.Fit)
            }
            Text(tr("চেপে ধরে জুম করুন · ডাবল-ট্যাপে রিসেট", "Pinch to zoom · double-tap to reset"),
                 style = MaterialTheme.typography.labelSmall,
                 color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Closing does not reset scale or offset; that is left to the caller.
            TextButton(onClick = onDismiss) { Text(tr("বন্ধ", "Close")) }
        }
}
