/*
 * Business profile form. The collected view-model state supplies the loaded business, and seven
 * remembered text states hold the editable fields, which are handed to BusinessScreenContent. One
 * effect copies the business into the fields whenever it changes; another shows a waiting toast
 * message and then calls vm.clearToast.
 */
package com.solneno.app.ui.screens.tools

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.theme.tr

/** ব্যবসার প্রোফাইল: তথ্য, লোগো ও পাসওয়ার্ড; ফর্মের ঘরগুলো লোড হওয়া ব্যবসা থেকে ভরে। */
@Composable
fun BusinessScreen(onBack: () -> Unit, vm: BusinessViewModel = hiltViewModel()) {
    // Kept as a State object rather than a delegated property, so it can be passed unchanged to
    // BusinessScreenContent.
    val state = vm.s.collectAsState()
    val name = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val currency = remember { mutableStateOf("") }
    val prefix = remember { mutableStateOf("") }
    // ব্যবসা বদলালেই ঘরগুলো নতুন করে ভরে (প্রথম লোড ও সেভের পর)
    LaunchedEffect(state.value.biz) {
        state.value.biz?.let { b ->
            name.value = b.name; category.value = b.category.orEmpty(); phone.value = b.phone.orEmpty()
            email.value = b.email.orEmpty(); address.value = b.address.orEmpty(); currency.value = b.currency
            prefix.value = b.invoicePrefix.orEmpty()
        }
    }
    val ctx = LocalContext.current
    LaunchedEffect(state.value.toast) {
        // The toast shows once for each new message value, and vm.clearToast is called straight
        // after.
        state.value.toast?.let { Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show(); vm.clearToast() }
    }
    Scaffold(topBar = { AppTopBar(tr("ব্যবসার তথ্য", "Business profile"), onBack = onBack) }) { pad ->
        Box(Modifier.fillMaxSize()) {
            BusinessScreenContent(pad, state, vm, name, category, phone, email, address, currency, prefix)
        }
    }
}
