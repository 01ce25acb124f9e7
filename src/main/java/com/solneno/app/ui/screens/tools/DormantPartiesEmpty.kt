/*
 * Shows the empty state, with a receipt icon, for when no customer has gone `days` days without
 * transacting. Its title and message each pass a Bengali and an English string to tr, and the
 * Bengali message formats `days` through bnNum.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.runtime.Composable
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

internal class DormantPartiesEmpty(private val days: Int) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        EmptyState(
            title = tr("কেউ নেই", "Nobody here"),
            message = tr(
                "${bnNum(days)} দিনের কম বিরতিতে সবাই লেনদেন করছেন — ভালো খবর!",
                "Everyone transacted within $days days — good news!",
            ),
            icon = Icons.AutoMirrored.Filled.ReceiptLong,
        )
    }
}
