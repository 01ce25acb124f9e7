/*
 * Lets the user design a visiting card, see it as a live bitmap preview, keep a list of designs in
 * shared preferences and share a PNG of the current design. The screen holds one MutableState per
 * field, and currentCard turns them into a BizCardData on each recomposition. renderBusinessCard
 * draws that card at 700 px for the preview and at 1400 px for export, while persistCards writes
 * the whole list and updates the saved state the list below is built from. Business data from the
 * view model fills only blank fields, and each saved card is shown through BusinessCardRowContent,
 * which gets the same field states and storage objects.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.Toast

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.shareFile

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import java.io.File
import java.io.FileOutputStream

/**
 * Builds the card from the field states as they are at click time, renders it at 1400 px, writes
 * it to cacheDir/exports/business_card.png and shares that file. Each export overwrites the same
 * file, and any exception from rendering, writing or sharing shows a short toast instead.
 */
private fun exportBusinessCard(
    context: Context,
    title: MutableState<String>,
    person: MutableState<String>,
    designation: MutableState<String>,
    phone: MutableState<String>,
    phone2: MutableState<String>,
    email: MutableState<String>,
    website: MutableState<String>,
    address: MutableState<String>,
    whatsapp: MutableState<String>,
    tagline: MutableState<String>,
    template: MutableState<String>,
    accent: MutableState<String>,
    sizeKey: MutableState<String>,
    showQr: MutableState<Boolean>,
    qrValue: MutableState<String>,
    prefill: State<BusinessCardViewModel.Prefill>,
) {
    runCatching {
        val card = currentCard(title, person, designation, phone, phone2, email, website, address, whatsapp, tagline, template, accent, sizeKey, showQr, qrValue)
        val bmp = renderBusinessCard(card, prefill.value.logo, 1400)
        // mkdirs does nothing if the folder already exists. If it cannot be created, the
        // FileOutputStream below throws and runCatching reports the failure.
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val f = File(dir, "business_card.png")
        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The PNG file now holds the image, so the bitmap's pixel memory is released right away
        // rather than waiting for garbage collection.
        bmp.recycle()
        shareFile(context, f, "image/png")
    }.onFailure {
        Toast.makeText(
            context,
            tr("কার্ড বানানো যায়নি", "Couldn't create the card"),
            Toast.LENGTH_SHORT,
        ).show()
    }
}

/** The editor's fields as one card. */
internal fun currentCard(
    title: MutableState<String>, person: MutableState<String>, designation: MutableState<String>,
    phone: MutableState<String>, phone2: MutableState<String>, email: MutableState<String>,
    website: MutableState<String>, address: MutableState<String>, whatsapp: MutableState<String>,
    tagline: MutableState<String>, template: MutableState<String>, accent: MutableState<String>,
    sizeKey: MutableState<String>, showQr: MutableState<Boolean>, qrValue: MutableState<String>,
) = BizCardData(
    title = title.value.trim(), personName = person.value.trim(), designation = designation.value.trim(),
    phone = phone.value.trim(), phone2 = phone2.value.trim(), email = email.value.trim(), website = website.value.trim(),
    address = address.value.trim(), whatsapp = whatsapp.value.trim(), tagline = tagline.value.trim(),
    template = template.value, accent = accent.value, size = sizeKey.value, showQr = showQr.value, qrValue = qrValue.value.trim(),
)

/** Saves the card list in prefs and shows it. */
internal fun persistCards(
    prefs: SharedPreferences, json: Json, serializer: KSerializer<List<BizCardData>>,
    saved: MutableState<List<BizCardData>>, cards: List<BizCardData>,
) {
    // apply() writes in the background. The whole list replaces the "cards" key, which is the same
    // key the screen decodes when it opens.
    prefs.edit().putString("cards", json.encodeToString(serializer, cards)).apply()
    // Assigning the state makes the saved-card rows recompose with the new list.
    saved.value = cards
}

/**
 * Draws the card [width] px wide: "standard" 3.5:2, "square" 1:1. "classic" has an accent band on
 * the left, "modern" a band on top, "dark" a dark ground.
 */
internal fun renderBusinessCard(card: BizCardData, logo: Bitmap?, width: Int): Bitmap {
    val w = width.toFloat()
    // Height follows the size key. For example, 1400 px standard gives 1400·2/3.5 = 800 px, 700 px
    // standard gives 400 px, and square keeps the width; toInt truncates any fraction.
    val h = if (card.size == "square") w else w * 2f / 3.5f
    val bmp = Bitmap.createBitmap(width, h.toInt(), Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    // An accent string that parseColor rejects falls back to the same green as the screen's
    // default "#0EA77B".
    val accent = runCatching { android.graphics.Color.parseColor(card.accent) }.getOrDefault(0xFF0EA77B.toInt())
    // Dark cards get no band, because the else-if below skips them, so their text stays at the 6%
    // left margin.
    val dark = card.template == "dark"
    c.drawColor(if (dark) 0xFF111827.toInt() else android.graphics.Color.WHITE)
    val band = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accent }
    // ব্যান্ড: classic-এ বাঁয়ে, modern-এ ওপরে
    var left = w * 0.06f
    var top = h * 0.14f
    // For a 1400×800 modern card, the band is 64 px tall and text starts lower, at 160 px instead
    // of 112.
    if (card.template == "modern") { c.drawRect(0f, 0f, w, h * 0.08f, band); top = h * 0.2f }
    else if (!dark) { c.drawRect(0f, 0f, w * 0.04f, h, band); left = w * 0.08f }
    // The logo is scaled into a box spanning 78–94% of the width. Its height is also taken from
    // the width (0.16w, 224 px at 1400), so the box is square and sits slightly above the first
    // text line.
    logo?.let { c.drawBitmap(it, null, RectF(w * 0.78f, top - h * 0.06f, w * 0.94f, top - h * 0.06f + w * 0.16f), null) }
    val ink = if (dark) android.graphics.Color.WHITE else 0xFF1F2937.toInt()
    // Text size is a fraction of width, so the title is 0.06·1400 = 84 px. top moves down by the
    // size before drawing because drawText's y is the baseline, then adds a 35% gap. Blank text
    // returns early and adds no space.
    fun line(text: String, size: Float, color: Int, bold: Boolean = false) {
        if (text.isBlank()) return
        val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color; textSize = w * size; isFakeBoldText = bold }
        top += p.textSize
        c.drawText(text, left, top, p)
        top += p.textSize * 0.35f
    }
    line(card.title, 0.06f, accent, bold = true)
    line(card.tagline, 0.03f, ink)
    // These group gaps are added even when the lines around them were blank.
    top += h * 0.04f
    line(card.personName, 0.045f, ink, bold = true)
    line(card.designation, 0.032f, ink)
    top += h * 0.03f
    // Blank phones are dropped before joining. If both are blank the result is empty and line()
    // skips it.
    line(listOf(card.phone, card.phone2).filter { it.isNotBlank() }.joinToString(" · "), 0.032f, ink)
    // The "WhatsApp:" prefix is added only when a number is present. Otherwise orEmpty yields an
    // empty string that line() skips.
    line(card.whatsapp.takeIf { it.isNotBlank() }?.let { "WhatsApp: $it" }.orEmpty(), 0.03f, ink)
    line(card.email, 0.03f, ink)
    line(card.website, 0.03f, ink)
    line(card.address, 0.03f, ink)
    return bmp
}

/** Visiting-card designer: fields start from the business, cards are kept in prefs. */
@Composable
fun BusinessCardScreen(onBack: () -> Unit, vm: BusinessCardViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val prefill = vm.prefill.collectAsState()
    val prefs = remember { context.getSharedPreferences("business_cards", Context.MODE_PRIVATE) }
    // ignoreUnknownKeys lets stored JSON that carries extra fields still decode.
    val json = remember { Json { ignoreUnknownKeys = true } }
    val serializer = remember { ListSerializer(BizCardData.serializer()) }
    // Missing or undecodable JSON yields an empty list instead of a crash. Because of remember,
    // this is read only once while the screen stays in composition.
    val saved = remember {
        mutableStateOf(prefs.getString("cards", null)?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() } ?: emptyList())
    }
    val title = remember { mutableStateOf("") }; val person = remember { mutableStateOf("") }
    val designation = remember { mutableStateOf("") }; val phone = remember { mutableStateOf("") }
    val phone2 = remember { mutableStateOf("") }; val email = remember { mutableStateOf("") }
    val website = remember { mutableStateOf("") }; val address = remember { mutableStateOf("") }
    val whatsapp = remember { mutableStateOf("") }; val tagline = remember { mutableStateOf("") }
    val template = remember { mutableStateOf("classic") }; val accent = remember { mutableStateOf("#0EA77B") }
    val sizeKey = remember { mutableStateOf("standard") }; val showQr = remember { mutableStateOf(true) }
    val qrValue = remember { mutableStateOf("") }
    // ব্যবসার তথ্য এলে ফাঁকা ঘরগুলো ভরে
    LaunchedEffect(prefill.value) {
        val p = prefill.value
        if (title.value.isBlank()) title.value = p.businessName
        if (person.value.isBlank()) person.value = p.userName
        if (phone.value.isBlank()) phone.value = p.phone
        if (address.value.isBlank()) address.value = p.address
    }
    // Each field state is paired with its label, and the text fields appear in this order.
    val fields = listOf(
        title to tr("ব্যবসার নাম", "Business name"), person to tr("নাম", "Name"), designation to tr("পদবি", "Designation"),
        phone to tr("ফোন", "Phone"), phone2 to tr("ফোন ২", "Phone 2"), whatsapp to "WhatsApp", email to tr("ইমেইল", "Email"),
        website to tr("ওয়েবসাইট", "Website"), address to tr("ঠিকানা", "Address"), tagline to tr("ট্যাগলাইন", "Tagline"),
    )
    val card = currentCard(title, person, designation, phone, phone2, email, website, address, whatsapp, tagline, template, accent, sizeKey, showQr, qrValue)
    // The preview is redrawn only when the card or the logo key changes, compared by equality, at
    // half the export width.
    val preview = remember(card, prefill.value.logo) { renderBusinessCard(card, prefill.value.logo, 700) }
    Scaffold(topBar = { AppTopBar(tr("বিজনেস কার্ড", "Business card"), onBack = onBack) }) { pad ->
        LazyColumn(Modifier.padding(pad).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { Image(preview.asImageBitmap(), tr("কার্ডের নমুনা", "Card preview"), Modifier.fillMaxWidth().padding(top = 8.dp)) }
            item {
                ChipRow(listOf("classic" to tr("ক্লাসিক", "Classic"), "modern" to tr("মডার্ন", "Modern"), "dark" to tr("ডার্ক", "Dark")), template.value, { template.value = it })
            }
            item { ChipRow(listOf("standard" to tr("সাধারণ", "Standard"), "square" to tr("বর্গ", "Square")), sizeKey.value, { sizeKey.value = it }) }
            items(fields) { (st, label) ->
                OutlinedTextField(st.value, { st.value = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Appends the card as currently shown without checking for duplicates. The
                    // saved list is keyed by id, so each stored card needs a distinct id.
                    OutlinedButton(onClick = { persistCards(prefs, json, serializer, saved, saved.value + card) }, modifier = Modifier.weight(1f)) {
                        Text(tr("কার্ড রাখুন", "Save card"))
                    }
                    // Passes the states rather than the snapshot, so the export reads the fields'
                    // values at click time.
                    Button(onClick = {
                        exportBusinessCard(context, title, person, designation, phone, phone2, email, website, address, whatsapp, tagline, template, accent, sizeKey, showQr, qrValue, prefill)
                    }, modifier = Modifier.weight(1f)) { Text(tr("শেয়ার", "Share")) }
                }
            }
            items(saved.value, key = { it.id }) { c ->
                AppCard(padding = 0.dp) {
                    // Content() runs with the BusinessCardRowContent instance as its receiver.
                    // That instance gets the field states, prefs, json, serializer, prefill and
                    // saved list.
                    with(BusinessCardRowContent(c, title, person, designation, phone, phone2, email, website, address, whatsapp, tagline, template, accent, sizeKey, showQr, qrValue, prefs, json, serializer, prefill, saved)) { Content() }
                }
            }
        }
    }
}
