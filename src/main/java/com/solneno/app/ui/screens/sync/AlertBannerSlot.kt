/*
 * Shows a warning banner that gives the number of transactions that failed to send and asks the
 * user to retry or cancel them.
 */
package com.solneno.app.ui.screens.sync

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
internal fun AlertBannerSlot(state: State<SyncUiState>) {
    // Reading the state value here means the banner recomposes and shows the new count whenever
    // the conflict list changes.
    val ui = state.value
    // Only the Bengali text formats the count with bnNum; the English text uses the plain size.
    AlertBanner(
        tr(
            "${ui.conflicts.size.bnNum()} টি লেনদেন পাঠানো যায়নি। ",
            "${ui.conflicts.size} transactions couldn't be sent. "
        ) +
            tr("কারণ দেখে সিদ্ধান্ত নিন — ঠিক করে আবার চেষ্টা করুন, নয়তো বাতিল করুন।",
                "Check the reason and retry, or cancel."),
        tone = BannerTone.WARNING
    )
}
