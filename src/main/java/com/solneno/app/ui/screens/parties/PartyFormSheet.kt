/*
 * Presents a bottom sheet to add or edit a party, with contact lookups that fill in the name and
 * phone. Each field is a remembered MutableState seeded from initial once. Helper composables edit
 * these states, and Save builds a PartyRequest from their trimmed values. While adding, typing a
 * name searches the device contacts on the IO dispatcher and lists matches. Picking a match, or a
 * contact from the system picker, fills the name and phone, and justPicked stops that name change
 * from starting another search. Phone and email are checked on every recomposition, but the name
 * error appears only after the first Save press.
 */
package com.solneno.app.ui.screens.parties

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContactPhone
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PartyRequest
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.ContactMatch
import com.solneno.app.util.Contacts
import com.solneno.app.util.enDigits
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Add or edit a party ([initial] null adds). [onSave] gets the request and a newly picked photo;
 * the caller closes the sheet when the save is done.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PartyFormSheet(
    initial: PartyDto?,
    categories: List<CategoryDto>,
    onCreateCategory: (String) -> Unit,
    onDismiss: () -> Unit,
    onSave: (PartyRequest, String?) -> Unit,
) {
    val context = LocalContext.current
    // remember has no key, so the fields are read from initial only when the sheet first enters
    // composition. A different initial passed later does not reset them.
    val name = remember { mutableStateOf(initial?.name.orEmpty()) }
    val identity = remember { mutableStateOf(initial?.identity.orEmpty()) }
    val phone = remember { mutableStateOf(initial?.phone.orEmpty()) }
    val email = remember { mutableStateOf(initial?.email.orEmpty()) }
    val company = remember { mutableStateOf(initial?.company.orEmpty()) }
    val proprietor = remember { mutableStateOf(initial?.proprietor.orEmpty()) }
    // A new party defaults to type "customer"; the price list defaults to "retail" further down.
    val type = remember { mutableStateOf(initial?.type ?: "customer") }
    val category = remember { mutableStateOf(initial?.category.orEmpty()) }
    val address = remember { mutableStateOf(initial?.address.orEmpty()) }
    val note = remember { mutableStateOf(initial?.note.orEmpty()) }
    // photoUri starts null even when editing, so onSave gets a photo only when one was picked in
    // this session.
    val photoUri = remember { mutableStateOf<String?>(null) }
    // A zero opening balance or credit limit shows as an empty field, not "0.0". On save, an empty
    // or unparsable field becomes 0.0 again.
    val opening = remember { mutableStateOf(initial?.openingBalance?.takeIf { it != 0.0 }?.toString().orEmpty()) }
    val creditLimit = remember { mutableStateOf(initial?.creditLimit?.takeIf { it != 0.0 }?.toString().orEmpty()) }
    val birthday = remember { mutableStateOf(initial?.birthday) }
    val showBirthday = remember { mutableStateOf(false) }
    val priceList = remember { mutableStateOf(initial?.priceList ?: "retail") }
    val pickCat = remember { mutableStateOf(false) }
    val suggestions = remember { mutableStateOf(emptyList<ContactMatch>()) }
    val justPicked = remember { mutableStateOf(false) }
    // The permission is read once, at first composition; later changes arrive through
    // permLauncher's result.
    val contactGranted = remember { mutableStateOf(Contacts.hasPermission(context)) }
    // tried holds back the name error until Save has been pressed at least once.
    val tried = remember { mutableStateOf(false) }

    // Storing the grant result restarts the contact-search effect, because contactGranted is one
    // of its keys.
    val permLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { contactGranted.value = it }
    val pickLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        val uri = r.data?.data
        // Only a successful pick that returned a contact URI is read; a cancelled pick leaves the
        // fields as they were.
        if (r.resultCode == Activity.RESULT_OK && uri != null) {
            // The picked name fills the field only when the field is blank, and justPicked is set
            // only when that changes the name. The phone is always replaced with the normalized
            // number.
            Contacts.readPicked(context, uri)?.let { m ->
                if (name.value.isBlank() && m.name != name.value) { justPicked.value = true; name.value = m.name }
                phone.value = Contacts.normalizeBd(m.phone)
            }
        }
    }
    // নাম লিখলে কন্টাক্টে মিল খোঁজা; বাছাইয়ের পরের বদলে নয়
    LaunchedEffect(name.value, contactGranted.value) {
        // The effect reruns whenever the name or the permission changes. When a pick caused the
        // change, this run clears the flag and the suggestions and skips the search once.
        if (justPicked.value) { justPicked.value = false; suggestions.value = emptyList(); return@LaunchedEffect }
        // No search runs while permission is missing or while editing. Otherwise
        // searchPartyContacts runs on the IO dispatcher and its result replaces the suggestions. A
        // new keystroke changes the key, which cancels the running search and starts a new one.
        suggestions.value = if (!contactGranted.value || initial != null) emptyList()
        else withContext(Dispatchers.IO) { searchPartyContacts(context, name.value) }
    }

    // The phone text goes through enDigits and then keeps only digits and '+', so spaces and
    // dashes are dropped before checking and saving.
    val phoneDigits = phone.value.enDigits().filter { it.isDigit() || it == '+' }
    val nameError = if (tried.value && name.value.isBlank()) tr("নাম দিন", "Enter a name") else null
    // The check requires "01" followed by nine digits, optionally preceded by "880" or "+880" in
    // place of the leading "0". For example, a number starting "1" with no leading "0" fails. An
    // empty phone gives no error.
    val phoneError = if (phoneDigits.isNotEmpty() && !Regex("^(\\+?880|0)1\\d{9}$").matches(phoneDigits))
        tr("সঠিক মোবাইল নম্বর দিন", "Enter a valid mobile number") else null
    // The email check is loose: the trimmed text needs one "@", no whitespace, and a dot in the
    // part after the "@". An empty email passes.
    val emailError = if (email.value.isNotBlank() && !Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email.value.trim()))
        tr("সঠিক ইমেইল দিন", "Enter a valid email") else null

    // skipPartiallyExpanded makes the sheet open at full height instead of half height.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(if (initial == null) tr("নতুন পার্টি", "New party") else tr("পার্টি এডিট", "Edit party"),
                style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // The helper gets the MutableStates themselves, so its edits show up here in
            // validation and in the saved request.
            PartiesScreenPartyFormSheetContent(
                initial, name, identity, suggestions, phone, justPicked, contactGranted, permLauncher, pickLauncher,
                email, company, proprietor, type, category, pickCat, address, note, photoUri,
                nameError, phoneError, emailError,
            )
            PartyFormSheetFields(opening, creditLimit, birthday, showBirthday, priceList)
            // tried is set first, so a failing press still reveals the name error. A blank name, a
            // phone error or an email error stops the save. Otherwise text fields are trimmed and
            // blanks become null, the phone is normalized with Contacts.normalizeBd, and
            // clientUuid is copied from initial, which leaves it null for a new party.
            PrimaryButton(tr("সংরক্ষণ করুন", "Save"), onClick = {
                tried.value = true
                if (name.value.isBlank() || phoneError != null || emailError != null) return@PrimaryButton
                onSave(
                    PartyRequest(
                        name = name.value.trim(),
                        identity = identity.value.trim().ifBlank { null },
                        phone = phoneDigits.ifBlank { null }?.let { Contacts.normalizeBd(it) },
                        email = email.value.trim().ifBlank { null },
                        address = address.value.trim().ifBlank { null },
                        company = company.value.trim().ifBlank { null },
                        proprietor = proprietor.value.trim().ifBlank { null },
                        note = note.value.trim().ifBlank { null },
                        type = type.value,
                        category = category.value.ifBlank { null },
                        openingBalance = opening.value.toDoubleOrNull() ?: 0.0,
                        creditLimit = creditLimit.value.toDoubleOrNull() ?: 0.0,
                        birthday = birthday.value,
                        priceList = priceList.value,
                        clientUuid = initial?.clientUuid,
                    ),
                    photoUri.value,
                )
            }, modifier = Modifier.fillMaxWidth())
        }
    }

    // rememberDatePickerState sits inside the if, so each opening of the dialog starts with a
    // fresh picker.
    if (showBirthday.value) {
        val dp = rememberDatePickerState()
        // PartyFormSheetDatePicker gets the picker state, birthday and the flag, so it can store
        // the chosen date and close the dialog.
        DatePickerDialog(
            onDismissRequest = { showBirthday.value = false },
            confirmButton = { PartyFormSheetDatePicker(dp, birthday, showBirthday) },
            dismissButton = { TextButton(onClick = { showBirthday.value = false }) { Text(tr("বাতিল", "Cancel")) } },
        ) { DatePicker(dp) }
    }
    // CategoryPicker writes the chosen name into category and clears pickCat itself.
    if (pickCat.value) CategoryPicker(categories, onCreateCategory, category, pickCat)
}

/** Party categories to choose from, and a new one by name. */
@Composable
private fun CategoryPicker(
    categories: List<CategoryDto>,
    onCreateCategory: (String) -> Unit,
    category: MutableState<String>,
    open: MutableState<Boolean>,
) {
    // The new-category text lives only while the dialog is shown, and it starts empty on each
    // opening.
    val text = remember { mutableStateOf("") }
    AkAlertDialog(
        onDismiss = { open.value = false },
        title = { Text(tr("ক্যাটাগরি", "Category")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // A category is selected by its name, and tapping it also closes the dialog.
                categories.forEach { c ->
                    Text(c.name, Modifier.fillMaxWidth().clickable { category.value = c.name; open.value = false }.padding(vertical = 8.dp))
                }
                // With no categories, a message is shown, and the field below still lets the user
                // create the first one.
                if (categories.isEmpty()) Text(tr("এখনো কোনো ক্যাটাগরি নেই", "No categories yet"), color = slate500)
                AppField(text.value, { text.value = it }, tr("নতুন ক্যাটাগরি", "New category"))
            }
        },
        confirmButton = { PartyCategoryAddButton(onCreateCategory, text, category, open)() },
        dismissButton = { TextButton(onClick = { open.value = false }) { Text(tr("বাতিল", "Cancel")) } },
    )
}

/** Contacts that match the typed name; a tap fills the name and phone. */
@Composable
internal fun PartySuggestions(
    matches: List<ContactMatch>,
    name: MutableState<String>,
    phone: MutableState<String>,
    justPicked: MutableState<Boolean>,
) {
    Column(Modifier.padding(vertical = 4.dp)) {
        matches.forEach { m ->
            Column(Modifier.fillMaxWidth().clickable {
                // justPicked is set only when the name really changes, because the search effect
                // restarts only when its key changes. A flag set for an unchanged name would stay
                // true and skip the next real search.
                justPicked.value = m.name != name.value
                name.value = m.name
                // The phone field gets the normalized number, while the list line below shows the
                // contact's phone as stored.
                phone.value = Contacts.normalizeBd(m.phone)
            }.padding(horizontal = 12.dp, vertical = 8.dp)) {
                Text(m.name, fontWeight = FontWeight.SemiBold)
                Text(m.phone, style = MaterialTheme.typography.bodySmall, color = slate500)
            }
        }
    }
}

/** Trailing button of the phone field: opens the system contact picker. */
@Composable
internal fun PartyPhonePicker(pickLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    // The intent comes from Contacts.pickIntent. The result is handled by pickLauncher in
    // PartyFormSheet, which fills the name and phone.
    IconButton(onClick = { pickLauncher.launch(Contacts.pickIntent()) }) {
        Icon(Icons.Default.ContactPhone, tr("কন্টাক্ট থেকে বাছুন", "Pick from contacts"))
    }
}
