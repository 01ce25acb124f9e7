/*
 * Shows the referral code and reward terms from a possibly null ReferralDto, with buttons that
 * copy the code to the system clipboard or pass it to shareText. When the dto or a field is
 * missing, the code shows as a dash and the day counts fall back to 30 and 15, and both buttons
 * then do nothing.
 */
package com.solneno.app.ui.screens.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.ReferralDto
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.shareText

// Referral card body: the user's code, the reward days, and copy/share buttons.
internal class ReferralCardContent(
    private val dto: ReferralDto?,
    private val context: Context,
    private val vm: ReferralViewModel,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Text(tr("আপনার কোড", "Your code"), style = MaterialTheme.typography.labelMedium)
        Text(dto?.code ?: "—", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = emerald)
        // The Bengali text runs the day counts through bnNum while the English text inserts the
        // plain integers; both use the same fallbacks, e.g. a dto whose referrerDays is null shows
        // 30.
        Text(
            tr("বন্ধু কিনলে আপনি ${bnNum(dto?.referrerDays ?: 30)} দিন, তিনি ${bnNum(dto?.referredDays ?: 15)} দিন", "Friend buys: you ${dto?.referrerDays ?: 30} days, they ${dto?.referredDays ?: 15} days"),
            style = MaterialTheme.typography.bodySmall,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top, modifier = Modifier.padding(top = 8.dp)) {
            // With no code the lambda returns before touching the clipboard, so clearToast is not
            // called; otherwise the code is stored as a plain-text clip labelled "code" and
            // clearToast runs afterwards.
            TextButton(onClick = {
                val c = dto?.code ?: return@TextButton
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("code", c))
                vm.clearToast()
            }) { Text(tr("কপি", "Copy")) }
            // The shared message embeds the code in a tr pair, and nothing is shared when the code
            // is null.
            TextButton(onClick = {
                val c = dto?.code ?: return@TextButton
                shareText(context, tr("একখাতায় যোগ দিন — আমার কোড $c", "Join SolneNo — my code $c"))
            }) { Text(tr("শেয়ার", "Share")) }
        }
    }

}
