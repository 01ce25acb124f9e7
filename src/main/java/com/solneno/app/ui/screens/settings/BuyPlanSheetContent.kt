/*
 * Renders the body of a plan-purchase sheet as a two-step flow switched by showingDetailsState: a
 * details step with one primary action, then, for paid plans only, a payment form. The caller owns
 * every piece of form state through the passed MutableState holders, and this composable only
 * reads and writes them, reporting the outcome through onConfirm or onTrial. A free plan confirms
 * at once with empty sender and transaction strings and null method and receipt. A paid plan
 * submits the typed sender, the transaction ID, the selected method slug and the receipt. The
 * caller supplies picked separately rather than having it looked up from method here.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PayMethodDto
import com.solneno.app.data.remote.dto.PlanOfferDto
import com.solneno.app.ui.components.PhotoCaptureField
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.util.abilityLabel
import com.solneno.app.util.bnNum
import com.solneno.app.util.limitLabel
import com.solneno.app.util.openWhatsApp
import com.solneno.app.util.toBdt

/** Content of the plan-purchase bottom sheet: plan details first, then the payment step for paid plans. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.BuyPlanSheetContent(
    offer: PlanOfferDto,
    buying: Boolean,
    onConfirm: (sender: String, trx: String, method: String?, receipt: String?) -> Unit,
    onTrial: (() -> Unit)?,
    methods: List<PayMethodDto>,
    supportPhone: String,
    showingDetailsState: MutableState<Boolean>,
    picked: PayMethodDto?,
    methodState: MutableState<String?>,
    zoomQrState: MutableState<String?>,
    senderState: MutableState<String>,
    trxState: MutableState<String>,
    receiptState: MutableState<String?>,
) {
    // Delegating with `by` makes each assignment below write straight into the caller's holder, so
    // the caller reads the same values it later needs for onConfirm.
    var showingDetails by showingDetailsState
    var method  by methodState
    var sender  by senderState
    var trx     by trxState
    var receipt by receiptState
    var zoomQr  by zoomQrState

    Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp).imePadding().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
      // The title row shows in both steps; isFree swaps the formatted price for a "Free" label.
      offer.let { o ->
        Text(o.name + " — " + if (o.isFree) tr("ফ্রি", "Free") else o.price.toBdt(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            // True means the details step; false collapses to the title plus a "View details"
            // link, and for paid plans it also reveals the payment step below.
            if (showingDetails) {
                if (o.tagline.isNotBlank()) Text(o.tagline, style = MaterialTheme.typography.bodyMedium)
                // A struck-down list price appears only when it is positive and strictly above the
                // price; list 500 with price 300 shows "List 500 — now 300", while list 300 with
                // price 300 shows nothing.
                if (o.list > o.price && o.list > 0) Text(tr("মূল্য তালিকায\u09bc ${o.list.toBdt()} — এখন ${o.price.toBdt()}", "List ${o.list.toBdt()} — now ${o.price.toBdt()}"), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                // A zero or negative days value hides the validity line.
                if (o.days > 0) Text(tr("মেয\u09bcাদ: ${o.days.bnNum()} দিন", "Validity: ${o.days} days"), style = MaterialTheme.typography.bodySmall)
                if (o.features.isNotEmpty()) {
                    Text(tr("কী কী পাবেন", "What you get"), fontWeight = FontWeight.SemiBold)
                    o.features.forEach { f ->
                        Row(verticalAlignment = Alignment.Top) {
                            Text("✓  ", color = emerald, fontWeight = FontWeight.Bold)
                            Text(f, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
                if (o.abilities.isNotEmpty()) {
                    Text(tr("সুবিধা", "Benefits"), fontWeight = FontWeight.SemiBold)
                    o.abilities.forEach { k ->
                        Row(verticalAlignment = Alignment.Top) {
                            Text("✓  ", color = emerald, fontWeight = FontWeight.Bold)
                            Text(abilityLabel(k), style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
                if (o.limits.isNotEmpty()) {
                    Text(tr("সীমা", "Limits"), fontWeight = FontWeight.SemiBold)
                    // Each limit is destructured into a key and a value; the value goes through
                    // bnNum for display.
                    o.limits.forEach { (k, v) ->
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                            // When limitLabel returns blank for a key, the raw key is shown
                            // instead, so an unknown limit still gets a label.
                            val label = limitLabel(k).ifBlank { k }
                            Text(label, style = MaterialTheme.typography.bodyMedium)
                            Text(v.bnNum(), fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
                // ONE button:
                //   free → confirm right away (nothing to pay)
                //   paid → open the payment step below
                val ob = ButtonDefaults.buttonColors(containerColor = emerald)
                // A free plan calls onConfirm immediately with empty strings and nulls. A paid
                // plan only flips showingDetails to false, which moves to the payment step.
                // Disabling while buying blocks a second tap during a purchase in progress.
                Button(
                    { if (o.isFree) onConfirm("", "", null, null) else showingDetails = false },
                    enabled = !buying,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    colors = ob,
                ) { Text(if (o.isFree) tr("নিন", "Get it") else tr("পেমেন্ট", "Pay")) }
                // A qualified, unused trial of a paid plan gets its own button.
                if (!o.isFree && o.trialDays > 0 && !o.trialUsed && onTrial != null) {
                    // Shown only for paid plans with trialDays above zero, a trial not yet used
                    // and a non-null onTrial, so the `onTrial()` call here cannot hit null.
                    OutlinedButton({ onTrial() }, enabled = !buying, modifier = Modifier.fillMaxWidth().height(48.dp)) { Text(tr("ট্রায়াল", "Trial")) }
                }
            } else {
                // This link is the only way back from the payment step to the details step.
                TextButton({ showingDetails = true }) { Text(tr("বিস্তারিত দেখুন", "View details")) }
            }
        }
        // Payment step — pick a method, see its QR / number, then enter the
        // sender number + transaction ID or a screenshot.
        if (!offer.isFree && !showingDetails) {
            Text(tr("পেমেন্টের মাধ্যম বাছুন", "Choose a payment method"), style = MaterialTheme.typography.bodySmall)
            // With an empty methods list there are no chips to tap, so this warning explains the
            // empty chooser.
            if (methods.isEmpty()) Text(tr("এখন কোনো কাস্টম পেমেন্ট মাধ্যম চালু নেই — সুপার অ্যাডমিন থেকে যোগ করুন।", "No custom payment methods yet — add from super admin."), color = danger, style = MaterialTheme.typography.bodySmall)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Selection is matched by slug. Tapping a chip sets method to that slug, and
                    // tapping the selected chip again leaves it selected, so there is no way to
                    // clear the choice here.
                    methods.forEach { m -> FilterChip(selected = method == m.slug, onClick = { method = m.slug }, label = { Text(m.name) }) }
                }
                // The side panel follows picked, which the caller provides, not the method value
                // set by the chips above.
                picked?.let { m ->
                    val hasQr = !m.qrUrl.isNullOrBlank()
                    val hasWallet = note(m, offer.price).isNotBlank() || !m.account.isNullOrBlank()
                    // When a method has neither a QR URL nor wallet text, the side panel is left
                    // out entirely, and the chip column takes the full row width through its
                    // weight.
                    if (hasQr || hasWallet) {
                        Surface(Modifier.width(168.dp), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                            Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                // Tapping sets zoomQr to the URL. Showing the enlarged QR is left
                                // to whatever reads zoomQrState.
                                m.qrUrl?.takeIf { it.isNotBlank() }?.let { url ->
                                    TextButton({ zoomQr = url }) { Text(tr("QR দেখুন", "View QR")) }
                                }
                                m.account?.takeIf { it.isNotBlank() }?.let { Text(it, fontWeight = FontWeight.SemiBold) }
                                note(m, offer.price).takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                            }
                        }
                    }
                }
            }
                OutlinedTextField(sender, { sender = it }, label = { Text(tr("প্রেরক", "Sender")) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(trx, { trx = it }, label = { Text(tr("ট্রানজেকশন আইডি", "Transaction ID")) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                // This hint states the same rule that enables the submit button below: a
                // screenshot alone is enough, and without one both fields are required.
                Text(tr("স্ক্রিনশট দিলে নম্বর ও ট্রানজেকশন আইডি ছাড\u09bcাই চলবে; স্ক্রিনশট না দিলে দুটোই দিতে হবে", "With a screenshot neither the number nor the transaction ID is needed; without one, both are required"), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                PhotoCaptureField(
                    receipt,
                    { receipt = it },
                    tr("পেমেন্ট স্ক্রিনশট", "Payment screenshot"),
                )
                // Enabled only when no purchase is running, a method slug is set, and either a
                // receipt exists or both sender and trx are non-blank. For example, with no
                // receipt, sender filled and trx blank, the button stays disabled. The strings are
                // passed untrimmed and may be blank when a receipt is given.
                Button(
                    { onConfirm(sender, trx, method, receipt) },
                    enabled = !buying && method != null && (receipt != null || (sender.isNotBlank() && trx.isNotBlank())),
                    modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = emerald),
                ) { Text(tr("পেমেন্ট দিন", "Submit payment")) }
        }
        // The support button appears in both steps and is hidden when supportPhone is blank.
        if (supportPhone.isNotBlank()) {
            // The context is read during composition because the click lambda cannot call the
            // composable LocalContext.current itself.
            val ctx = LocalContext.current
            OutlinedButton(
                { ctx.openWhatsApp(supportPhone, tr("আসসালামু আলাইকুম। «${offer.name}» প্লানটি নিতে চাই — দয\u09bcা করে সহায\u09bcতা করুন।", "Assalamu alaikum. I want the \"${offer.name}\" plan — please assist.")) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text(tr("হ্যান্ডলিং", "Contact support")) }
        }
    }
}
