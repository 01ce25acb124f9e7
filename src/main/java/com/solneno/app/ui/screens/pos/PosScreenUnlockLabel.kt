/*
 * Composes the text of the PIN unlock button. It switches between a progress label and an idle
 * label according to the unlocking flag of the current PosUiState. Because the state is read
 * during composition, the label recomposes whenever that flag changes.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress

import com.solneno.app.ui.theme.tr

internal class PosScreenUnlockLabel(private val uiState: State<PosUiState>) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Recomposes unless the changed flags show no change and the composer can skip, in which
        // case the text is left as it was.
        if (changed and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    2128808036, changed, -1, "com.solneno.app.ui.screens.pos.PosScreen.<anonymous>.<anonymous>.<anonymous> (PosScreen.kt:1479)",
                )
            }
            // Both tr variants are chosen from the same unlocking flag. The progress text
            // therefore shows exactly while unlocking is true, which is also when
            // PosScreenUnlockContent disables the button.
            Text(
                tr(
                    if (posScreenUiState(uiState).unlocking) {
                        "\u0996\u09C1\u09B2\u099B\u09C7\u2026"
                    } else {
                        "\u0996\u09C1\u09B2\u09C1\u09A8"
                    },
                    if (posScreenUiState(uiState).unlocking) "Unlocking\u2026" else "Unlock",
                ),
            )

            if (isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
