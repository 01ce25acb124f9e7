/*
 * Renders the scrolling body of the referral screen from the screen's UI state and the fetched
 * referral data. It shows an optional error line and toast line, the own-code card, a card of
 * counts and a field for a friend's code. The text field's value and change callback belong to the
 * caller, and each edit is trimmed and uppercased before it is passed back. The button hands the
 * current value to model.attach. When the data is null, every count shows zero.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.ReferralDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/** Body of [ReferralScreen]: own code card, counts, and a friend's code to attach. */
@Composable
internal fun BoxScope.ReferralBody(
    pad: PaddingValues, ui: RefUi, model: ReferralViewModel, d: ReferralDto?, ctx: Context,
    codeInput: String, onCodeInput: (String) -> Unit,
) {
    // The scaffold padding comes before verticalScroll, so the scrolling viewport is inset. The
    // 16dp that comes after the scroll pads the content inside the scrolled area.
    Column(
        Modifier.padding(pad).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The error and the toast are independent, so both can show at once. Each one appears only
        // while it is non-null in ui.
        ui.error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
        ui.toast?.let { Text(it, color = emerald) }
        // ReferralCardContent returns content that is invoked here with the card's own receiver
        // scope.
        AppCard { ReferralCardContent(d, ctx, model)(this) }
        AppCard {
            // Each count falls back to 0 when d is null. The Bengali string formats the counts
            // through bnNum and the English one uses them as they are, so with no data it reads
            // "Total 0 · rewarded 0 · pending 0 · earned 0 days".
            Text(
                tr("মোট ${bnNum(d?.total ?: 0)} · পুরস্কৃত ${bnNum(d?.rewarded ?: 0)} · অপেক্ষমাণ ${bnNum(d?.pending ?: 0)} · অর্জিত ${bnNum(d?.daysEarned ?: 0)} দিন",
                    "Total ${d?.total ?: 0} · rewarded ${d?.rewarded ?: 0} · pending ${d?.pending ?: 0} · earned ${d?.daysEarned ?: 0} days"),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // বন্ধুর কোড
        OutlinedTextField(codeInput, { onCodeInput(it.trim().uppercase()) }, Modifier.fillMaxWidth(),
            label = { Text(tr("বন্ধুর কোড", "Friend's code")) }, singleLine = true)
        // The field trims every edit, so input made only of spaces becomes empty and keeps this
        // button disabled.
        Button(
            onClick = { model.attach(codeInput) }, enabled = codeInput.isNotBlank(), modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = emerald),
        ) { Text(tr("কোড যোগ করুন", "Add code")) }
    }
}
