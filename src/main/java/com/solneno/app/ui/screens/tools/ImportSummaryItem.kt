/*
 * Renders two Compose list cards from an ImportState held in a Compose State. One, through the
 * data class's Content extension, summarises a finished import. The other, a top-level function of
 * the same name, reports the rows found and explains how to edit, remove and submit them. Both
 * read state.value while composing, so a changed value redraws them. Every label goes to tr as a
 * Bengali and an English variant.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

data class ImportSummaryItem(
    private val state: State<ImportState>
) {
    @Composable
    fun LazyItemScope.Content() {
        AppCard {
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(tr("ইমপোর্ট শেষ", "Import finished"), fontWeight = FontWeight.Bold,
                    color = emerald)
                // The succeeded count always shows. The skipped and failed parts are appended,
                // joined by " · ", only when their count is above zero, and counts pass through
                // bnNum in the Bengali text only. Example: done 5, skipped 0, failed 2 gives
                // "Succeeded: 5 · failed: 2".
                Text(tr("সফল: ${state.value.done.bnNum()}টি${if (state.value.skipped > 0) " · ডুপ্লিকেট বাদ: ${state.value.skipped.bnNum()}টি" else ""}${if (state.value.failed > 0) " · ব্যর্থ: ${state.value.failed.bnNum()}টি" else ""}",
                    "Succeeded: ${state.value.done}${if (state.value.skipped > 0) " · duplicates skipped: ${state.value.skipped}" else ""}${if (state.value.failed > 0) " · failed: ${state.value.failed}" else ""}"))
                // A blank or whitespace-only firstError hides the error line entirely.
                if (state.value.firstError.isNotBlank())
                    Text(state.value.firstError, style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

@Composable
internal fun LazyItemScope.ImportSummaryItem(
    importState: State<ImportState>,
) {
    AppCard {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                tr("পাওয়া গেছে ${bnNum(importState.value.rowCount)}টি সারি", "Found ${importState.value.rowCount} rows"),
                fontWeight = FontWeight.Bold,
            )
            Text(
                tr(
                    "প্রতিটি সারির ডানে ✎ চেপে সম্পাদনা করুন, 🗑 চেপে বাদ দিন। সব ঠিক থাকলে নিচে সাবমিট করুন।",
                    "Tap ✎ beside a row to edit it, 🗑 to remove it. When everything looks right, submit below.",
                ),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
