/*
 * Renders one customer row of the Halkhata list and wires up its share and WhatsApp actions. The
 * row reads businessName and halkhataDate from the state, and the WhatsApp action builds an
 * invitation for the party's phone. Before sending, that action checks that a date is set and that
 * a phone exists, and shows a short toast if either is missing.
 */
package com.solneno.app.ui.screens.halkhata

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.openWhatsApp
import com.solneno.app.util.toBdt
import com.solneno.app.util.toDisplayDate

@Composable
fun LazyItemScope.PartyItemContent(
    items: List<PartyDto>,
    index: Int,
    shareCardImage: (PartyDto) -> Unit,
    state: State<HalkhataState>,
    context: Context,
    vm: HalkhataViewModel,
) {
    // index must lie within items, and the same dto is captured by both callbacks.
    val dto = items[index]
    PartyHalkhataRow(
        party = dto,
        businessName = state.value.businessName,
        halkhataDate = state.value.halkhataDate,
        onShareCard = { shareCardImage(dto) },
        // WhatsApp invitation; appends a card link when the party has a client UUID.
        onWhatsApp = {
            if (state.value.halkhataDate.isBlank()) {
                // The date check runs first, so a missing date is reported even when the phone is
                // also missing.
                Toast.makeText(
                    context,
                    tr("প্রথমে হালখাতার তারিখ নির্ধারণ করুন", "Set the Halkhata date first"),
                    Toast.LENGTH_SHORT,
                ).show()
            } else if (dto.phone.isNullOrBlank()) {
                Toast.makeText(
                    context,
                    tr("এই গ্রাহকের মোবাইল নম্বর নেই", "This customer has no mobile number"),
                    Toast.LENGTH_SHORT,
                ).show()
            } else {
                val base = vm.serverBaseUrl()
                // The card line is added only when clientUuid is non-null and non-blank; otherwise
                // orEmpty adds nothing, so the message ends with the business name.
                val cardLine = dto.clientUuid?.takeIf { it.isNotBlank() }?.let {
                    tr(
                        "\nআপনার ইনভাইটেশন কার্ডটি দেখতে এই লিংকে ক্লিক করুন:\n$base/halkhata/card/$it",
                        "\nTo view your invitation card, tap this link:\n$base/halkhata/card/$it",
                    )
                }.orEmpty()
                // The callback reads state.value when it is tapped, so the message uses the date
                // and business name current at that moment.
                val msg = tr(
                    "শুভ হালখাতা! 🌺\n\n" +
                        "প্রিয় ${dto.name},\n" +
                        "আগামী ${state.value.halkhataDate.toDisplayDate()} আমাদের প্রতিষ্ঠানে হালখাতা অনুষ্ঠিত হবে।\n" +
                        "আপনার বকেয়া পরিমাণ: ${dto.balance.toBdt()} টাকা।\n" +
                        "অনুগ্রহ করে হালখাতায় উপস্থিত হয়ে বকেয়া পরিশোধ এবং মিষ্টিমুখ করার আমন্ত্রণ রইলো।\n\n" +
                        "- ${state.value.businessName}$cardLine",
                    "Happy Halkhata! 🌺\n\n" +
                        "Dear ${dto.name},\n" +
                        "our Halkhata will be held on ${state.value.halkhataDate.toDisplayDate()}.\n" +
                        "Your dues: ${dto.balance.toBdt()} taka.\n" +
                        "You are warmly invited to attend, settle your dues and share some sweets.\n\n" +
                        "- ${state.value.businessName}$cardLine",
                )
                // dto.phone is non-blank here because it passed the check above.
                context.openWhatsApp(dto.phone, msg)
            }
        },
    )
}
