/*
 * Renders one party in the reminder list as a row with a round initial badge, the name, an
 * optional phone and a receivable or payable line, followed by action buttons. Call, SMS and share
 * buttons appear only for a non-blank phone and pass the context, phone and message to
 * CallPhoneAction, SmsAction and ShareAction. The last button only writes the party id into
 * localPreset and sets addOpen to true, state shared with the caller.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
internal fun RemindersPartyRow(dto: PartyDto, isReceivable: Boolean, amountTxt: String, context: android.content.Context, msg: String, localPreset: MutableState<Int>, addOpen: MutableState<Boolean>) {
        Row(modifier = Modifier.padding(12.dp), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The badge shows the first character of the trimmed name, upper-cased; a blank name
            // gives an empty string and so an empty circle.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier.size(40.dp).background(emerald.copy(alpha = 0.14f), RoundedCornerShape(50)),
                contentAlignment = Alignment.Center
            ) { Text(dto.name.trim().take(1).uppercase(), color = emerald, fontWeight = FontWeight.Bold) }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(dto.name, fontWeight = FontWeight.Bold)
                // The phone line is skipped when phone is null or blank, and is passed through
                // bnNum before display.
                dto.phone?.takeIf { it.isNotBlank() }?.let { Text(bnNum(it), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
                val rtype = if (isReceivable) tr("পাওনা", "Receivable") else tr("দিতে হবে", "Payable")
                // The colour follows isReceivable: receivable amounts use danger and payable
                // amounts use emerald.
                Text("$rtype · $amountTxt", style = MaterialTheme.typography.bodySmall, color = if (isReceivable) danger else emerald, fontWeight = FontWeight.Bold)
            }
            dto.phone?.takeIf { it.isNotBlank() }?.let { phone ->
                IconButton(onClick = remember(context, phone) { { CallPhoneAction(context, phone) } }) { CallIcon() }
                IconButton(onClick = remember(context, phone, msg) { { SmsAction(context, phone, msg) } }) { SmsIcon() }
                IconButton(onClick = remember(context, phone, msg) { { ShareAction(context, phone, msg) } }) { ShareIcon() }
            }
            // Keyed only on dto, so the lambda keeps the localPreset and addOpen objects captured
            // when this party was first composed.
            val removePartyAction = remember(dto) { {
                localPreset.value = dto.id; addOpen.value = true
            } }
            IconButton(onClick = removePartyAction) { RemoveIcon() }
        }
}
