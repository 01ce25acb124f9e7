/*
 * Renders a receipt's contents inside a Compose sheet: an optional logo, the receipt as monospace
 * text, and then up to two QR codes with a caption. Whether the payment QR and the
 * customer-account QR are present decides their labels, their sizes and which caption appears.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.ReceiptData
import com.solneno.app.util.toText

/** The receipt content shown in the Compose sheet. */
@Composable
internal fun ReceiptSheetBody(data: ReceiptData) {
    // Both QR values are read once into locals so every branch below tests the same strings; a
    // blank value (empty or whitespace only) means that QR is left out.
    val paymentQr = data.qrValue
    val partyQr = data.partyQr
    Column(
        Modifier.fillMaxWidth().padding(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The logo is nullable; when it is null, neither the image nor its spacer is drawn, and
        // the image is capped at 46dp tall.
        data.logo?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = tr("দোকানের লোগো", "Shop logo"),
                modifier = Modifier.heightIn(max = 46.dp),
            )
            Spacer(Modifier.height(8.dp))
        }
        // The monospace font gives every character the same width, so any space-padded columns in
        // the text stay aligned.
        Text(
            text = data.toText(),
            style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
        )
        // Payment QR and customer-account QR side by side; each is smaller and labelled when both are shown.
        if (paymentQr.isNotBlank() || partyQr.isNotBlank()) {
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
                if (paymentQr.isNotBlank()) {
                    // Both QRs present gives each 88dp with a label; only the payment QR gives one
                    // unlabelled 104dp code.
                    QrWithLabel(
                        paymentQr,
                        label = if (partyQr.isNotBlank()) tr("পেমেন্ট", "Payment") else null,
                        size = if (partyQr.isNotBlank()) 88.dp else 104.dp,
                    )
                }
                // The account QR comes second in the Row, which is why the combined caption below
                // points to the right-hand code.
                if (partyQr.isNotBlank()) {
                    QrWithLabel(
                        partyQr,
                        label = if (paymentQr.isNotBlank()) tr("আপনার হিসাব", "Your account") else null,
                        size = if (paymentQr.isNotBlank()) 88.dp else 104.dp,
                    )
                }
            }
            // The caption is picked in order: both QRs present, then account QR only, otherwise
            // payment QR only.
            Text(
                text = if (partyQr.isNotBlank() && paymentQr.isNotBlank())
                    tr("ডানের QR স্ক্যান করলে গ্রাহকের হিসাব খুলবে", "Scan the QR on the right to open the customer's account")
                else if (partyQr.isNotBlank())
                    tr("স্ক্যান করলে গ্রাহকের হিসাব খুলবে", "Scan to open the customer's account")
                else
                    tr("স্ক্যান করে পেমেন্ট বা দোকান দেখুন", "Scan for payment or shop info"),
                modifier = Modifier.padding(top = 6.dp),
                style = MaterialTheme.typography.labelSmall,
                color = slate500,
                textAlign = TextAlign.Center,
            )
        }
    }
}
