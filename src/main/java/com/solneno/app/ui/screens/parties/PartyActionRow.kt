/*
 * Renders one row of four equal-width action chips for a party, each with a Bengali/English label
 * from tr. Call and Message only set caller-owned MutableState flags to true, so the caller
 * decides what those flags open. Reminder and Invite pass their taps straight to the supplied
 * callbacks.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr

@Composable
fun LazyItemScope.PartyActionRow(
    onOpenReminders: () -> Unit,
    onOpenHalkhata: () -> Unit,
    callOpen: MutableState<Boolean>,
    msgOpen: MutableState<Boolean>,
) {
    // Inside the Row's scope, weight(1f) on every chip splits the width left after the three 8 dp
    // gaps into four equal shares.
    Row(
        Modifier.fillMaxWidth().padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Nothing here sets callOpen back to false, so whoever owns the flag must clear it, or a
        // later tap changes nothing.
        PartyChip(Icons.Default.Phone, tr("ফোন", "Call"), Modifier.weight(1f)) {
            callOpen.value = true
        }

        PartyChip(Icons.Default.Chat, tr("বার্তা", "Message"), Modifier.weight(1f)) {
            msgOpen.value = true
        }

        PartyChip(
            Icons.Default.NotificationsActive,
            tr("রিমাইন্ডার", "Reminder"),
            Modifier.weight(1f),
            onOpenReminders,
        )

        PartyChip(
            Icons.Default.CardGiftcard,
            tr("আমন্ত্রণ", "Invite"),
            Modifier.weight(1f),
            onOpenHalkhata,
        )
    }
}
