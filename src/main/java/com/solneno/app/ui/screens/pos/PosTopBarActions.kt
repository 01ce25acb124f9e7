/*
 * Puts two icon buttons in a top-bar row. One starts the photo launcher, whose result is a
 * nullable Bitmap handled wherever the launcher was registered. The other runs the caller's
 * barcode-scan callback unchanged.
 */
package com.solneno.app.ui.screens.pos

import android.graphics.Bitmap

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

import com.solneno.app.ui.theme.tr

/** The top-bar action row (photo scan / barcode scan). */
internal class PosTopBarActions(
    private val photo: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val onScan: () -> Unit
) {
    @Composable
    fun RowScope.invoke() {
        // The launcher's input type is Void?, so null is the only value it can be launched with.
        IconButton(onClick = { photo.launch(null) }) {
            // The second argument is the content description that accessibility services read
            // aloud.
            Icon(Icons.Default.PhotoCamera, tr("ফটো থেকে পণ্য খুঁজুন", "Find product by photo"))
        }
        IconButton(onClick = onScan) {
            Icon(Icons.Default.QrCodeScanner, tr("বারকোড স্ক্যান", "Scan barcode"))
        }
    }
}
