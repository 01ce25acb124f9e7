/*
 * Composable cancel button that only sets the shared deleteIndex back to null and leaves the
 * import list unchanged.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solneno.app.ui.theme.tr

internal class DismissDeleteButton(
    private val deleteIndex: MutableState<Int?>
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // remember has no keys, so the first lambda is kept across recompositions.
        val onClick = remember { { deleteIndex.value = null } }
        TextButton(onClick = onClick) { Text(tr("বাতিল", "Cancel")) }
    }
}
