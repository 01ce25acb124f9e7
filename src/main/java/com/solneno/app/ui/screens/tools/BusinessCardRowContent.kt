/*
 * Shows one saved business card as a row with a rendered thumbnail, its title and person name, a
 * button that loads the card into the editor, and a delete control. The class holds the card,
 * every editor field's mutable state, and the preferences, Json and list serializer that
 * persistence needs. Clicking copy pushes card values into the editor states. Confirming delete
 * builds a new list from savedState and hands it to persistCards.
 */
package com.solneno.app.ui.screens.tools

import android.content.SharedPreferences
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.DeleteWithConfirm
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

import com.composables.icons.lucide.Copy
import com.composables.icons.lucide.Lucide

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Binds one card to shared editor and storage state so a list of saved cards can build a row per
 * card without passing each dependency to the composable separately.
 */
internal class BusinessCardRowContent(
    private val card: BizCardData,
    private val titleState: MutableState<String>,
    private val personState: MutableState<String>,
    private val designationState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val phone2State: MutableState<String>,
    private val emailState: MutableState<String>,
    private val websiteState: MutableState<String>,
    private val addressState: MutableState<String>,
    private val whatsappState: MutableState<String>,
    private val taglineState: MutableState<String>,
    private val templateState: MutableState<String>,
    private val accentState: MutableState<String>,
    private val sizeKeyState: MutableState<String>,
    private val showQrState: MutableState<Boolean>,
    private val qrValueState: MutableState<String>,
    private val prefs: SharedPreferences,
    private val json: Json,
    private val serializer: KSerializer<List<BizCardData>>,
    private val prefillState: State<BusinessCardViewModel.Prefill>,
    private val savedState: MutableState<List<BizCardData>>,
) {
    /**
     * Declared as a ColumnScope extension, so it can only be called from inside a Column. The Row
     * it emits becomes one entry of that column.
     */
    @Composable
    fun ColumnScope.Content() {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The bitmap is remembered with the card as its only key, so it is redrawn only when
            // the card changes. The logo is read from prefillState at that moment, and a later
            // logo change alone leaves the thumbnail as drawn.
            val bmp = remember(card) { renderBusinessCard(card, prefillState.value.logo, 300) }
            // FillWidth at a fixed 96dp width lets the thumbnail's height follow the bitmap's
            // aspect ratio.
            Image(bmp.asImageBitmap(), card.title, Modifier.width(96.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.FillWidth)
            Spacer(Modifier.width(12.dp))
            // Weight 1f gives the text column all width left over, pushing the copy and delete
            // controls to the row's end.
            Column(Modifier.weight(1f)) { Text(card.title, fontWeight = FontWeight.Bold); Text(card.personName, color = slate500, style = MaterialTheme.typography.bodySmall) }
            // Copies the saved card back into the editor fields
            IconButton(onClick = remember(titleState, card, personState, designationState, phoneState, phone2State, emailState, websiteState, addressState, whatsappState, taglineState, templateState, accentState, sizeKeyState, showQrState, qrValueState) {
                {
                    // All fifteen editor fields are overwritten, including template, accent, size
                    // and QR settings, so nothing from the previous edit survives.
                    titleState.value = card.title
                    personState.value = card.personName
                    designationState.value = card.designation
                    phoneState.value = card.phone
                    phone2State.value = card.phone2
                    emailState.value = card.email
                    websiteState.value = card.website
                    addressState.value = card.address
                    whatsappState.value = card.whatsapp
                    taglineState.value = card.tagline
                    templateState.value = card.template
                    accentState.value = card.accent
                    sizeKeyState.value = card.size
                    showQrState.value = card.showQr
                    qrValueState.value = card.qrValue
                }
            }) { Icon(Lucide.Copy, null, Modifier.size(16.dp), tint = slate500) }
            // The lambda reads savedState.value when confirmed, so it filters the latest list even
            // though savedState is not a remember key. Every entry whose id equals this card's id
            // is dropped. If none match, the same contents are passed on unchanged.
            DeleteWithConfirm(onConfirm = remember(card, prefs, json, serializer) { { persistCards(prefs, json, serializer, savedState, savedState.value.filter { it.id != card.id }) } }, text = tr("কার্ডটি মুছে ফেলবেন?", "Delete this card?"))
        }
    }
}
