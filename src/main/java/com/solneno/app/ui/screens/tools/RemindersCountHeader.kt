/*
 * Draws the heading above the scheduled-reminder list: a small gap, then a bold title counting the
 * rows held in the reminder UI state.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
internal fun LazyItemScope.RemindersCountHeader(s: State<RmUi>) {
    Spacer(Modifier.height(6.dp))
    // Reading s.value here ties the header to that state, so it recomposes when rows change; with
    // three rows the Bengali count goes through bnNum and the English reads Scheduled reminders
    // (3).
    Text(tr("সেট-করা রিমাইন্ডার (${bnNum(s.value.rows.size)})", "Scheduled reminders (${s.value.rows.size})"), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
}
