/*
 * Builds the Halkhata invitation screen: a live card preview, a date picker, a style chooser and
 * the list of customers with dues, whose cards can be saved as PNGs and shared. halkhataCardOf
 * turns the view-model state plus an optional party into a bitmap through renderHalkhataCard.
 * writeHalkhataCard renders that card at full width and saves it in the cache, and HalkhataScreen
 * wraps it in a share action. The chosen style is kept in three places, updated together on each
 * chip tap: local Compose state, the "style" key in the "halkhata" SharedPreferences, and the view
 * model through setStyle. The screen's state holders go to HalkhataBodyContent, which lays out the
 * body inside pull-to-refresh.
 */
package com.solneno.app.ui.screens.halkhata

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.dateBn
import com.solneno.app.util.shareFile
import com.solneno.app.util.toBdt
import com.solneno.app.util.toDisplayDate
import java.io.File
import java.time.Instant
import java.time.ZoneOffset

/** The invitation card of [party] (or a sample when null) in the chosen style. */
internal fun halkhataCardOf(s: HalkhataState, party: PartyDto?, width: Int): Bitmap = renderHalkhataCard(
    businessName = s.businessName,
    partyName = party?.name ?: tr("সম্মানিত গ্রাহক", "Dear customer"),
    dateText = s.halkhataDate.takeIf { it.isNotBlank() }?.toDisplayDate() ?: tr("তারিখ ঠিক হয়নি", "Date not set"),
    dues = party?.balance ?: 0.0,
    bnDateText = s.halkhataDate.takeIf { it.isNotBlank() }?.let { dateBn(it) }.orEmpty(),
    phone = s.cardPhone.ifBlank { null },
    address = s.cardAddress.ifBlank { null },
    style = HalkhataStyle.fromKey(s.cardStyleKey),
    logo = s.siteLogo,
    siteTitle = s.siteTitle,
    width = width,
)

/** Writes [party]'s card to the cache (exports/halkhata_<id>.png) and returns the file. */
internal fun writeHalkhataCard(context: Context, s: HalkhataState, party: PartyDto): File {
    // Renders at 1080 px wide, twice the 540 px used for the on-screen preview, so the shared
    // image is sharper than what the screen shows.
    val bmp = halkhataCardOf(s, party, 1080)
    // mkdirs creates the exports folder when it is missing. The name depends only on the party id,
    // so sharing the same party again overwrites its earlier image instead of adding files.
    val f = File(File(context.cacheDir, "exports").apply { mkdirs() }, "halkhata_${party.id}.png")
    // PNG is lossless, so the quality value of 100 does not change the output. use closes the
    // stream even if compress throws.
    f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // Frees the bitmap's pixels once the file is written, so the bitmap must not be used after
    // this line; only the File goes back to the caller.
    bmp.recycle()
    return f
}

/** হালখাতার নিমন্ত্রণ: তারিখ ও কার্ডের ডিজাইন, বকেয়া গ্রাহকদের কার্ড শেয়ার। */
@Composable
fun HalkhataScreen(onBack: () -> Unit, onNavigate: (String) -> Unit, viewModel: HalkhataViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Kept as a State object rather than a delegated value so it can be passed down whole to the
    // body and to TopCardItem.
    val state = viewModel.state.collectAsState()
    val stylePrefs = remember { context.getSharedPreferences("halkhata", Context.MODE_PRIVATE) }
    val search = remember { mutableStateOf("") }
    val showDatePicker = remember { mutableStateOf(false) }
    // The first style comes from the saved "style" preference, falling back to the state's
    // cardStyleKey when nothing is saved. remember has no keys, so later changes to cardStyleKey
    // in the state do not reset this selection.
    val cardStyle = remember { mutableStateOf(HalkhataStyle.fromKey(stylePrefs.getString("style", state.value.cardStyleKey))) }
    val query = search.value.trim()
    // A blank query shows every party. Names match case-insensitively, while phones match as a
    // plain substring with null treated as empty. For example, "rah" matches "Rahim", and "017"
    // matches a phone that contains 017.
    val shown = state.value.parties.filter {
        query.isBlank() || it.name.contains(query, true) || it.phone.orEmpty().contains(query)
    }
    // Keyed on the whole state, so any state change renders a new 540 px sample card. With no
    // party, the sample shows the generic customer name and zero dues. No preview is made while
    // loading.
    val preview = remember(state.value) { if (state.value.loading) null else halkhataCardOf(state.value, null, 540) }
    // The lambda is built once per context but reads viewModel.state.value at tap time, so a
    // shared card uses the current date and style, not those from when the lambda was made.
    val shareCardImage = remember(context) { { p: PartyDto -> context.shareFile(writeHalkhataCard(context, viewModel.state.value, p), "image/png") } }
    Scaffold(topBar = {
        AppTopBar(tr("হালখাতা", "Halkhata"), onBack = onBack, actions = {
            IconButton(onClick = { onNavigate("parties") }) { Icon(Icons.Default.Send, tr("পার্টি", "Parties"), tint = emerald) }
        })
    }) { padding ->
        BrandPullRefresh(onRefresh = { viewModel.load() }) {
            // HalkhataBodyContent returns a function, which is called here with the pull-refresh
            // block's receiver.
            HalkhataBodyContent(padding, viewModel, state, preview, stylePrefs, shown, query, shareCardImage, context, showDatePicker, cardStyle, search)(this)
        }
    }
    // Drawn outside the Scaffold and shown only while the flag is true. Confirm, cancel and
    // outside dismissal each set the flag back to false.
    if (showDatePicker.value) HalkhataDateDialog(showDatePicker, viewModel)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun HalkhataDateDialog(show: MutableState<Boolean>, viewModel: HalkhataViewModel) {
    // The dialog leaves composition when it closes, so each opening starts with a fresh picker
    // that has no selection.
    val picker = rememberDatePickerState()
    // On confirm, the picker's millis are read in UTC, the zone DatePicker uses for its selection,
    // and turned into an ISO year-month-day string for setDate. If nothing is selected, the dialog
    // only closes.
    DatePickerDialog(
        onDismissRequest = { show.value = false },
        confirmButton = {
            TextButton(onClick = {
                picker.selectedDateMillis?.let { viewModel.setDate(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString()) }
                show.value = false
            }) { Text(tr("ঠিক আছে", "OK")) }
        },
        dismissButton = { TextButton(onClick = { show.value = false }) { Text(tr("বাতিল", "Cancel")) } },
    ) { DatePicker(picker) }
}

/** কার্ডের নমুনা, তারিখ ও ডিজাইন বাছাই। */
@Composable
internal fun LazyItemScope.TopCardItem(
    preview: Bitmap?, showDatePicker: MutableState<Boolean>, state: State<HalkhataState>,
    preferences: SharedPreferences, viewModel: HalkhataViewModel, cardStyle: MutableState<HalkhataStyle>,
) {
    AppCard {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // preview is null while loading, so the image is skipped until the first card is
            // rendered.
            preview?.let { Image(it.asImageBitmap(), tr("কার্ডের নমুনা", "Card preview"), Modifier.fillMaxWidth()) }
            val date = state.value.halkhataDate
            OutlinedButton(onClick = { showDatePicker.value = true }, modifier = Modifier.fillMaxWidth()) {
                Icon(Icons.Default.CalendarMonth, null, Modifier.size(18.dp))
                // A blank date shows a prompt; otherwise the stored date is formatted through
                // toDisplayDate.
                Text(if (date.isBlank()) tr("হালখাতার তারিখ দিন", "Set the Halkhata date") else tr("তারিখ: ", "Date: ") + date.toDisplayDate())
            }
            // Each HalkhataStyle becomes a chip of its key and label; the highlighted chip is the
            // one whose key matches the current style.
            ChipRow(HalkhataStyle.values().map { it.key to it.label }, cardStyle.value.key, { k ->
                val st = HalkhataStyle.fromKey(k)
                // Local state updates the chip highlight at once. The preference keeps the choice
                // for the next visit, where it is read back at screen start, and setStyle makes
                // the rendered cards use it.
                cardStyle.value = st
                preferences.edit().putString("style", st.key).apply()
                viewModel.setStyle(st)
            }, title = tr("কার্ডের ডিজাইন", "Card style"))
        }
    }
}

/** কোনো গ্রাহকের বকেয়া নেই। */
@Composable
internal fun LazyItemScope.EmptyPartiesMessage() {
    EmptyState(
        title = tr("কোনো বকেয়া নেই", "No dues"),
        subtitle = tr("আপনার সব গ্রাহকের হিসাব পরিষ্কার আছে!", "All your customer accounts are clear!"),
        icon = Icons.Default.CheckCircleOutline,
    )
}

/** One customer with dues: card image and WhatsApp invitation. */
@Composable
internal fun PartyHalkhataRow(
    party: PartyDto, businessName: String, halkhataDate: String, onShareCard: () -> Unit, onWhatsApp: () -> Unit,
) {
    AppCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(party.name, fontWeight = FontWeight.Bold)
                // The phone line appears only when the phone is neither null nor blank.
                party.phone?.takeIf { it.isNotBlank() }?.let { Text(it, color = slate500, style = MaterialTheme.typography.bodySmall) }
                // The balance is always shown in the danger colour as a due, formatted as taka by
                // toBdt.
                Text(tr("বকেয়া: ", "Due: ") + party.balance.toBdt(), color = danger, fontWeight = FontWeight.SemiBold)
            }
            IconButton(onClick = onShareCard) { Icon(Icons.Default.Image, tr("কার্ড ছবি হিসেবে শেয়ার", "Share card as image"), tint = slate500) }
            IconButton(onClick = onWhatsApp) { Icon(Icons.Default.Send, tr("পাঠান", "Send"), tint = emerald) }
        }
    }
}
