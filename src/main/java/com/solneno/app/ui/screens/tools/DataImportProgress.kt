/*
 * Shows import progress from the shared ImportState: a loading strip until done is above zero,
 * then a determinate bar, with a done/total counter beneath it.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.solneno.app.ui.components.LogoLoadingStrip
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
fun LazyItemScope.DataImportProgress(
    sDelegate: State<ImportState>,
) {
    // Determinate bar once the first row is done; until then a loading strip.
    if (sDelegate.value.done > 0) {
        // The lambda reads state when the bar draws, so with done 3 and rowCount 12 the bar shows
        // 0.25; the rowCount check returns 0f instead of dividing by zero.
        LinearProgressIndicator(
            progress = {
                if (sDelegate.value.rowCount > 0)
                    sDelegate.value.done.toFloat() / sDelegate.value.rowCount else 0f
            },
            modifier = Modifier.fillMaxWidth(),
        )
    } else {
        LogoLoadingStrip()
    }
    // bnNum formats the counts only for the Bengali text, while the English text uses the raw
    // Ints.
    Text(tr("${bnNum(sDelegate.value.done)}/${bnNum(sDelegate.value.rowCount)} সম্পন্ন…", "${sDelegate.value.done}/${sDelegate.value.rowCount} done…"),
        style = MaterialTheme.typography.bodySmall)
}
