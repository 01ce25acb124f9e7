/*
 * Draws the bold cheque summary line, showing the pending count and the count due within seven
 * days, read from state.value when composed. tr receives two variants: the first passes both
 * counts through bnNum, and the second prints them as they are.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

internal class ChequeSummaryCardContent(private val state: State<ChequeUi>) {
    @Composable
    fun ColumnScope.Content() {
                Text(
                    tr(
                        "অপেক্ষমাণ ${bnNum(state.value.pending)} · ৭ দিনে ${bnNum(state.value.dueSoon)}",
                        "Pending ${state.value.pending} · due in 7 days ${state.value.dueSoon}",
                    ),
                    fontWeight = FontWeight.Bold,
                )
            
    }
}
