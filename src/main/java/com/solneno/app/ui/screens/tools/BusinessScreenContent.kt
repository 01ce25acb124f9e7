/*
 * Renders the editable business-profile form: a logo picker, profile text fields, a save button
 * and a change-password dialog. The screen state in BizUi comes from the view model and drives the
 * loading, error, saving and uploading indicators. User actions leave only through three
 * view-model calls: uploadLogo, save with a BusinessUpdateRequest, and changePassword. The caller
 * owns the profile field texts, passed in as MutableState holders. The password inputs are local
 * remembered state that is cleared after each submit.
 */
package com.solneno.app.ui.screens.tools

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.BusinessUpdateRequest
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.screens.settings.CategoryDropdown
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald

/**
 * Declared on BoxScope so the caller can place it inside its Box. Each keystroke writes straight
 * into the caller's MutableState holders and is not buffered locally.
 */
@Composable
internal fun BoxScope.BusinessScreenContent(
    pad: PaddingValues,
    state: State<BizUi>,
    vm: BusinessViewModel,
    name: MutableState<String>,
    category: MutableState<String>,
    phone: MutableState<String>,
    email: MutableState<String>,
    address: MutableState<String>,
    currency: MutableState<String>,
    prefix: MutableState<String>,
) {
    // These delegated vars read and write the passed-in holders, so an assignment here recomposes
    // both this form and anything else in the caller that reads the same state.
    var nameValue by name
    var categoryValue by category
    var phoneValue by phone
    var emailValue by email
    var addressValue by address
    var currencyValue by currency
    var prefixValue by prefix
    // The skeleton appears only while loading with no business yet. A reload after data has
    // arrived keeps the form visible, and the early return skips the whole form.
    if (state.value.loading && state.value.biz == null) { ListSkeleton(modifier = Modifier.padding(pad)); return }
    Column(
        Modifier.padding(pad).imePadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Errors show above the form from whichever operation last set them, and they are not
        // cleared here.
        state.value.error?.let { Text(it, color = danger) }
        val ctx = androidx.compose.ui.platform.LocalContext.current
        // GetContent hands back null when the user backs out of the picker, so a cancel uploads
        // nothing. The context is captured during composition and passed to uploadLogo together
        // with the chosen uri.
        val logoPicker = rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) vm.uploadLogo(ctx, uri)
        }
        Card(shape = RoundedCornerShape(16.dp)) {
            Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The preview follows an order of precedence: the locally held bitmap in
                // state.logo first, then the remote logoUrl loaded through Coil, then a
                // placeholder icon.
                val logo = state.value.logo
                if (logo != null) {
                    androidx.compose.foundation.Image(logo.asImageBitmap(), contentDescription = null, modifier = Modifier.size(56.dp))
                } else if (!state.value.biz?.logoUrl.isNullOrBlank()) {
                    // This branch runs only when biz?.logoUrl is not null or blank, which means
                    // biz is non-null, so the !! cannot throw here.
                    coil.compose.AsyncImage(state.value.biz!!.logoUrl, contentDescription = null, modifier = Modifier.size(56.dp))
                } else {
                    Box(Modifier.background(MaterialTheme.colorScheme.surfaceVariant, androidx.compose.foundation.shape.CircleShape).padding(14.dp)) {
                        Icon(androidx.compose.material.icons.Icons.Default.AddPhotoAlternate, null)
                    }
                }
                // The label uses the same test as the placeholder branch, so it reads "Add
                // business logo" only when the placeholder icon is showing.
                Text(if (logo == null && state.value.biz?.logoUrl.isNullOrBlank()) "Add business logo" else "Tap to change logo", modifier = Modifier.weight(1f))
                // While an upload runs, the spinner replaces the Choose button, so a second pick
                // cannot start until uploadingLogo clears.
                if (state.value.uploadingLogo) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                else TextButton(onClick = { logoPicker.launch("image/*") }) { Text("Choose") }
            }
        }
        OutlinedTextField(nameValue, onValueChange = { nameValue = it }, label = { Text("Business name") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        // Example of the options built below: with categories ["Retail","Food"] and current value
        // "Salon", the list is ["Retail","Food","Salon"]. A value of "Food" is dropped by
        // distinct, and a blank value is filtered out.
        val vmCategories by vm.categories.collectAsState()
        // The current category stays selectable even when the view model does not list it.
        val options = (vmCategories + categoryValue).filter { it.isNotBlank() }.distinct()
        CategoryDropdown(categoryValue, options, { categoryValue = it })
        OutlinedTextField(phoneValue, onValueChange = { phoneValue = it }, label = { Text("Phone (shown on store & bills)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(emailValue, onValueChange = { emailValue = it }, label = { Text("Email") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(addressValue, onValueChange = { addressValue = it }, label = { Text("Address") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(currencyValue, onValueChange = { currencyValue = it }, label = { Text("Currency (e.g. USD, INR)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(prefixValue, onValueChange = { prefixValue = it }, label = { Text("Bill number prefix") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        // Each field is trimmed before sending, and blank optional fields become null. For
        // example, a phone of "  " is sent as null and " INR " as "INR". The name is always sent,
        // and the button stays disabled while the name is blank or a save is in flight.
        Button(
            onClick = {
                vm.save(
                    BusinessUpdateRequest(
                        name = nameValue.trim(), category = categoryValue.trim().ifBlank { null },
                        phone = phoneValue.trim().ifBlank { null },
                        email = emailValue.trim().ifBlank { null },
                        address = addressValue.trim().ifBlank { null },
                        currency = currencyValue.trim().ifBlank { null },
                        billPrefix = prefixValue.trim().ifBlank { null },
                    ),
                )
            },
            enabled = !state.value.saving && nameValue.isNotBlank(),
            modifier = Modifier.fillMaxWidth().height(52.dp),
            colors = ButtonDefaults.buttonColors(containerColor = emerald),
        ) { if (state.value.saving) CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(20.dp)) else Text("Save business details", fontWeight = FontWeight.SemiBold) }

        // Change login password: current, new and repeated new password.
        var showPwd by remember { mutableStateOf(false) }
        // These use remember rather than rememberSaveable, so a half-typed password is lost on
        // configuration change but survives recomposition.
        var oldPwd by remember { mutableStateOf("") }
        var newPwd by remember { mutableStateOf("") }
        var confirmPwd by remember { mutableStateOf("") }
        // Disabled while savingPwd is true, so the dialog cannot be reopened during a pending
        // change.
        OutlinedButton(onClick = { showPwd = true }, enabled = !state.value.savingPwd, modifier = Modifier.fillMaxWidth().height(52.dp)) {
            if (state.value.savingPwd) CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
            else Text("Change login password", fontWeight = FontWeight.SemiBold)
        }
        // Confirm is enabled only when the current password is non-blank, the new one is at least
        // 6 characters and the confirmation matches. For example, "abc12" (5 characters) keeps it
        // disabled. Confirm closes the dialog and clears all three fields at once, without waiting
        // for the result, which arrives through savingPwd and error. Cancel or dismiss only hides
        // the dialog, so the typed values remain when it is reopened.
        if (showPwd) {
            AkAlertDialog(
                onDismiss = { showPwd = false },
                title = { Text("Change login password") },
                emoji = "🔐",
                dismiss = { TextButton(onClick = { showPwd = false }) { Text("Cancel") } },
                confirm = {
                    TextButton(
                        onClick = {
                            vm.changePassword(oldPwd, newPwd, confirmPwd)
                            showPwd = false; oldPwd = ""; newPwd = ""; confirmPwd = ""
                        },
                        enabled = !state.value.savingPwd && oldPwd.isNotBlank() && newPwd.length >= 6 && newPwd == confirmPwd,
                    ) { Text("Change password") }
                },
                content = {
                    Text("You will be signed out on your other devices.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurface.copy(0.7f))
                    OutlinedTextField(oldPwd, { oldPwd = it }, label = { Text("Current password") }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(newPwd, { newPwd = it }, label = { Text("New password (min 6)") }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(confirmPwd, { confirmPwd = it }, label = { Text("Confirm new password") }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
                },
            )
        }
    }
}
