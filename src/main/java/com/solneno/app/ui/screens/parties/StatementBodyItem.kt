/*
 * Turns one PartyStatementDto into a lambda that adds a single card item to a LazyList. Nothing is
 * drawn until a caller runs the returned lambda inside a LazyColumn's content block. The card
 * shows the closing balance, whose sign picks its colour and caption, and below it the opening
 * balance, debit total and credit total from the same object.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.PartyStatementDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt

/**
 * The statement header card — current balance with context copy (Currently owes you /
 * Currently owed to them / Account settled) and the totals row. Returns the LazyListScope
 * item lambda so it can be added to a LazyColumn.
 */
fun StatementBodyItem(dto: PartyStatementDto): LazyListScope.() -> Unit = {
    item {
        AppCard {
            Column(Modifier.fillMaxWidth().padding(18.dp)) {
                Text(tr("বর্তমান ব্যালেন্স", "Current balance"), style = MaterialTheme.typography.labelMedium, color = slate500)
                // A positive closing balance shows in danger, a negative one in emerald, and
                // exactly zero in slate500; for example, closing = 500 gives danger with
                // "Currently owes you".
                Text(
                    dto.closing.toBdt(),
                    style = MaterialTheme.typography.displaySmall,
                    fontWeight = FontWeight.ExtraBold,
                    color = when {
                        dto.closing > 0 -> danger
                        dto.closing < 0 -> emerald
                        else -> slate500
                    }
                )
                // This uses the same sign test as the colour above, so changing one threshold
                // without the other would pair a caption with the wrong colour.
                Text(
                    when {
                        dto.closing > 0 -> tr("বর্তমানে বাকি আছে", "Currently owes you")
                        dto.closing < 0 -> tr("বর্তমানে বাকি পাবে", "Currently owed to them")
                        else -> tr("হিসাব মিটে আছে", "Account settled")
                    },
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // Equal 14.dp gaps keep the divider centred between the balance block and the
                // totals row.
                Spacer(Modifier.height(14.dp))
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                Spacer(Modifier.height(14.dp))
                // Each cell gets weight 1f, so the three split the row's width into equal thirds
                // whatever their text length.
                Row(Modifier.fillMaxWidth()) {
                    SummaryCell(tr("পূর্বের ব্যালান্স", "Opening balance"), dto.opening.toBdt(), Modifier.weight(1f))
                    SummaryCell(tr("মোট মালামাল ক্রয়", "Total purchases"), dto.totalDebit.toBdt(), Modifier.weight(1f))
                    SummaryCell(tr("মোট জমা", "Total paid"), dto.totalCredit.toBdt(), Modifier.weight(1f))
                }
            }
        }
    }
}
