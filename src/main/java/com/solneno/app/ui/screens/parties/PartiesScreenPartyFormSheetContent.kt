/*
 * Lays out the add/edit party form as a stack of fields inside the caller's column, in the order
 * the calls appear. Every value lives in a MutableState owned by the caller: each field reads
 * `.value` and writes edits straight back, so the caller keeps the data and any saving or
 * checking. The validation messages arrive ready-made as strings. The contact features only send
 * requests outward: the permission launcher, the phone-field pick launcher and the category flag.
 * `initial` is read only for the party's existing photo.
 */
package com.solneno.app.ui.screens.parties

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Contacts as ContactsIcon
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.StickyNote2
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.PhoneField
import com.solneno.app.ui.components.PhotoCaptureField
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.ContactMatch
import com.solneno.app.util.Contacts

/**
 * Fields of the party form: name, reference, contact matches, mobile, email,
 * business details, type, category, address, note and photo.
 */
@Composable
internal fun ColumnScope.PartiesScreenPartyFormSheetContent(
    initial: PartyDto?,
    name: MutableState<String>,
    identity: MutableState<String>,
    suggestions: MutableState<List<ContactMatch>>,
    phone: MutableState<String>,
    justPicked: MutableState<Boolean>,
    contactGranted: MutableState<Boolean>,
    permLauncher: ManagedActivityResultLauncher<String, Boolean>,
    pickLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    email: MutableState<String>,
    company: MutableState<String>,
    proprietor: MutableState<String>,
    type: MutableState<String>,
    category: MutableState<String>,
    pickCat: MutableState<Boolean>,
    address: MutableState<String>,
    note: MutableState<String>,
    photoUri: MutableState<String?>,
    nameError: String?,
    phoneError: String?,
    emailError: String?,
) {
    // `nameError` is computed by the caller from the same `name` state, so the message updates
    // only when the caller recomputes it.
    AppField(name.value, { name.value = it },
        tr("নাম", "Name"),
        leadingIcon = Icons.Default.Person,
        error = nameError,
        required = true,
        placeholder = tr("যেমন: করিম স্টোর", "e.g. Karim Store"))
    // Distinguishing detail, shown under the party's name.
    AppField(identity.value, { identity.value = it },
        tr("পরিচয়", "Reference"),
        leadingIcon = Icons.Default.Badge,
        placeholder = tr("যেমন: রহিম মাস্টারের ছেলে", "e.g. Rahim Master's son"),
        hint = tr("নামের নিচে দেখাবে", "Shown under the name"))
    // Contacts matching the typed name; only shown when there are any.
    if (suggestions.value.isNotEmpty()) {
        // The primary-tinted border sets the match list apart from the plain input fields around
        // it.
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.45f)),
        ) {
            // Gets the `name`, `phone` and `justPicked` states themselves, not just their values,
            // so it works on the same state objects as the fields around it.
            PartySuggestions(suggestions.value, name, phone, justPicked)
        }
    }
    // Without contact permission, offer to request it.
    if (!contactGranted.value) {
        // Only starts the system request for `Contacts.PERMISSION`. The granted/denied Boolean
        // goes to the caller's launcher callback, and this button stays until `contactGranted`
        // turns true.
        OutlinedButton(onClick = { permLauncher.launch(Contacts.PERMISSION) },
            modifier = Modifier.fillMaxWidth()
        ) {
                Icon(Icons.Default.ContactsIcon, null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
            Text(tr("মোবাইল নম্বর ব্যাক করার অনুমতি দিন", "Allow syncing contact from mobile number"),fontWeight = FontWeight.Bold)
        }
        // Explains both routes to a contact: typing-time matches, which need the permission, or
        // the picker button on the mobile field.
        Text(tr("অনুমতি দিলে নাম লিখলেই কন্টাক্টের ম্যাচ দেখাবে · নাহলে মোবাইল ঘরের বাটন দিয়ে বাছুন", "With permission, matches appear as you type · or pick with the mobile-field button"), style = MaterialTheme.typography.labelSmall, color = slate500)
    }
    // The trailing picker gets only `pickLauncher`, so the picked contact comes back through the
    // caller's launcher result and not through this composable.
    PhoneField(phone.value, { phone.value = it },
        error = phoneError,
        trailing = { PartyPhonePicker(pickLauncher) })
    // Unlike the other placeholders, the email example is one fixed literal with no `tr` pair.
    AppField(
        email.value, { email.value = it },
        tr("ইমেইল", "Email"),
        leadingIcon = Icons.Default.Email,
        keyboardType = KeyboardType.Email,
        error = emailError,
        placeholder = "name@example.com",
    )
    AppField(company.value, { company.value = it },
        tr("কোম্পানি / দোকানের নাম", "Company / shop name"),
        leadingIcon = Icons.Default.Storefront,
        placeholder = tr("যেমন: করিম ট্রেডার্স", "e.g. Karim Traders"))
    AppField(proprietor.value, { proprietor.value = it },
        tr("মালিক", "Owner"),
        leadingIcon = Icons.Default.Badge,
        placeholder = tr("যেমন: করিম উদ্দিন", "e.g. Karim Uddin"),
        hint = tr("স্বত্বাধীকারীর নাম", "Owner's name"))
    // `type.value` holds the first item of the chosen pair (`"customer"`, `"supplier"` or
    // `"both"`), not the label shown on the chip.
    ChipRow(listOf("customer" to "গ্রাহক", "supplier" to "সরবরাহকারী", "both" to tr("উভয়", "Both")), type.value, { type.value = it }, label = tr("ধরন", "Type"))
    // Only sets `pickCat` to true. Showing the category picker and writing the chosen value into
    // `category` is up to the caller.
    AppSelect(category.value,
        tr("ক্যাটাগরি (ঐচ্ছিক)", "Category (optional)"),
        leadingIcon = Icons.Default.Category,
        onOpen = { pickCat.value = true })
    // Clearing sets `category` to an empty string. Because the button checks `isNotBlank`, a value
    // of only spaces also hides it.
    if (category.value.isNotBlank()) TextButton(onClick = { category.value = "" }) { Text(tr("ক্যাটাগরি উঠিয়ে দিন", "Remove category")) }
    // Allows more than one line and starts two lines tall, so longer shop or home addresses stay
    // visible.
    AppField(address.value, { address.value = it },
        tr("ঠিকানা", "Address"),
        leadingIcon = Icons.Default.LocationOn,
        singleLine = false,
        minLines = 2,
        placeholder = tr("দোকান বা বাসার ঠিকানা", "Shop or home address"))
    AppField(note.value, { note.value = it },
        tr("নোট", "Note"),
        leadingIcon = Icons.Default.StickyNote2,
        placeholder = tr("অতিরিক্ত তথ্য (ঐচ্ছিক)", "Extra info (optional)"),
        hint = tr("ভেতরের নোট — গ্রাহক দেখবেন না", "Internal note — customers won't see it"))
    // `photoUri` holds a newly captured image, and `existingPhotoUrl` shows the saved one. For a
    // new party `initial` is null, so no existing photo is passed.
    PhotoCaptureField(
        photoUri = photoUri.value,
        onPhotoUriChange = { photoUri.value = it },
        label = tr("পার্টির ছবি (ঐচ্ছিক)", "Party photo (optional)"),
        existingPhotoUrl = initial?.photoUrl,
    )
}
