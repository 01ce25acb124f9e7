/*
 * Builds the whole settings screen as one vertically scrolling column: a search field, the profile
 * header, sync status, the business list, appearance and security toggles, two feature lists, a
 * danger zone and the account actions at the bottom. The class holds State holders and callbacks
 * passed in from outside and reads them only inside invoke. Because of that, a change to any of
 * those values recomposes just the parts that read it. User actions go to SettingsViewModel,
 * navigation goes through the onOpen callbacks, and each dialog is driven by a flag remembered
 * inside invoke. Two flows depend on call order: the delete-account dialog appears only after
 * loadDeletePreview is triggered, and a successful deleteAccount or the logout button both end in
 * vm.logout(onLoggedOut).
 */
package com.solneno.app.ui.screens.settings

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Restore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.SearchBar
import com.solneno.app.ui.theme.tr

/**
 * Collects read-only State holders, two MutableState values (query and askPlan) and navigation
 * lambdas, so the caller can render the screen by calling the instance like a composable. Holding
 * State objects rather than plain values lets invoke read .value during composition, so Compose
 * tracks those reads. query and askPlan are shared with the two feature lists, which can read or
 * change them.
 */
internal class SettingsScreenBody(
    private val vm: com.solneno.app.ui.screens.settings.SettingsViewModel,
    private val onLoggedOut: () -> Unit,
    private val onOpenDataImport: () -> Unit,
    private val query: androidx.compose.runtime.MutableState<String>,
    private val userName: androidx.compose.runtime.State<String>,
    private val businessName: androidx.compose.runtime.State<String>,
    private val online: androidx.compose.runtime.State<Boolean>,
    private val businessLogo: androidx.compose.runtime.State<android.graphics.Bitmap?>,
    private val avatarUrl: androidx.compose.runtime.State<String>,
    private val pending: androidx.compose.runtime.State<Int>,
    private val pendingRecords: androidx.compose.runtime.State<Int>,
    private val businesses: androidx.compose.runtime.State<List<com.solneno.app.data.remote.dto.BusinessDto>>,
    private val appLock: androidx.compose.runtime.State<Boolean>,
    private val alarmNotifs: androidx.compose.runtime.State<Boolean>,
    private val onOpenDashboard: () -> Unit,
    private val onOpenOrders: () -> Unit,
    private val onOpenWarranty: () -> Unit,
    private val onOpenSalary: () -> Unit,
    private val onOpenCashFlow: () -> Unit,
    private val onOpenAdvances: () -> Unit,
    private val onOpenAttendance: () -> Unit,
    private val onOpenLoyalty: () -> Unit,
    private val onOpenSlipSettings: () -> Unit,
    private val onOpenPlan: () -> Unit,
    private val onOpenPayMethods: () -> Unit,
    private val cfg: androidx.compose.runtime.State<com.solneno.app.data.remote.dto.AppConfigDto?>,
    private val plan: androidx.compose.runtime.State<com.solneno.app.data.remote.dto.PlanStatusDto?>,
    private val askPlan: androidx.compose.runtime.MutableState<Boolean>,
    private val onOpenBusiness: () -> Unit,
    private val onOpenBusinessCard: () -> Unit,
    private val onOpenStaff: () -> Unit,
    private val onOpenCatalog: () -> Unit,
    private val onOpenWarehouses: () -> Unit,
    private val onOpenForecast: () -> Unit,
    private val onOpenReminders: () -> Unit,
    private val onOpenAccounting: () -> Unit,
    private val onOpenDayClose: () -> Unit,
    private val onOpenInstallments: () -> Unit,
    private val onOpenBatches: () -> Unit,
    private val onOpenDeliveries: () -> Unit,
    private val onOpenQuotes: () -> Unit,
    private val onOpenCheques: () -> Unit,
    private val onOpenGreetings: () -> Unit,
    private val onOpenAbc: () -> Unit,
    private val onOpenTutorials: () -> Unit,
    private val onOpenReferral: () -> Unit,
    private val onOpenHalkhata: () -> Unit,
    private val themeVm: com.solneno.app.ui.theme.ThemeViewModel
) {
    // Renders the screen inside the given padding. Every remember below is keyed to this call
    // site, so dialog flags and typed text survive recomposition but not leaving the composition.
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Modifier order matters here. The outer padding and imePadding come before
        // verticalScroll, so insets and the keyboard shrink the viewport rather than scrolling
        // away. The 16.dp padding comes after the scroll, so it scrolls with the content.
        Column(Modifier.padding(padding).imePadding().verticalScroll(rememberScrollState()).padding(16.dp).fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {

            // ── Search bar ─────────────────────────────────
            SearchBar(query.value, { query.value = it }, Modifier,
                tr("অপশন খুঁজুন…", "Search settings…"),
                voiceInput = com.solneno.app.ui.components.rememberVoiceInput({ query.value = it }))

            // Reads five State values at once, so a change to any one of them, for example a new
            // logo bitmap or the online flag, recomposes the header.
            ProfileHeader(userName.value, businessName.value, online.value, businessLogo.value, avatarUrl.value)

            // ══════════════════════════════════════════════════════════════════
            // ── SYNC & OFFLINE ──
            // ══════════════════════════════════════════════════════════════════
            SectionLabel(tr("সিঙ্ক ও অফলাইন", "Sync & offline"))
            // pending and pendingRecords are passed as separate counts. The sync button only calls
            // vm.syncNow, and the counts refresh through the pending states when the view model
            // updates them.
            OfflineCard(online.value, pending.value, pendingRecords.value, onSync = { vm.syncNow() })

            // ══════════════════════════════════════════════════════════════════
            // ── MY BUSINESSES ──
            // ══════════════════════════════════════════════════════════════════
            var showNewBusiness by remember { mutableStateOf(false) }
            // Collected outside the dialog so the business card can show the current message even
            // when the new-business dialog is closed.
            val bizMessage by vm.bizMessage.collectAsState()
            // The same shape, surface colour and 1.dp outline are repeated for every card on this
            // screen, so a style change has to be made in each one.
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
            ) {
                // The trailing lambda is the only place that sets showNewBusiness to true.
                BizCardContent(businesses.value, bizMessage, vm) { showNewBusiness = true }
            }

            // New-business dialog
            if (showNewBusiness) {
                // Collected only while the dialog is visible, so the category flow is observed
                // only while it is needed.
                val categories by vm.bizCategories.collectAsState()
                // Dismissing clears bizMessage, but creating does not. onCreate closes the dialog
                // right after calling createBusiness, without waiting for its outcome.
                NewBusinessDialog(
                    onDismiss = { showNewBusiness = false; vm.clearBizMessage() },
                    onCreate = { name, cat, phone, address ->
                        vm.createBusiness(name, cat, phone, address)
                        showNewBusiness = false
                    },
                    categories = categories
                )
            }

            // ══════════════════════════════════════════════════════════════════
            // ── APPEARANCE & SECURITY ─────────────────────────────────────────
            // ══════════════════════════════════════════════════════════════════
            SectionLabel(tr("চেহারা ও নিরাপত্তা", "Appearance & security"))
            // Takes no parameters, unlike the cards around it. themeVm is handed to the management
            // list further down instead.
            ThemeCard()
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
            ) {
                // Receives the current appLock value plus the view model, so toggling goes through
                // vm and comes back through the appLock state.
                AppLockContent(vm, appLock.value)
            }
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
            ) {
                // Same pattern as the app-lock card, driven by alarmNotifs.
                AlarmContent(vm, alarmNotifs.value)
            }

            // More features
            SectionLabel(tr("আরও সুবিধা", "More features"))
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
            ) {
                // Passes query and askPlan as mutable holders rather than values, so the list can
                // react to the search text and set the plan prompt flag.
                SettingsScreenColumnContent(onOpenDashboard, onOpenOrders, onOpenWarranty, onOpenSalary, onOpenCashFlow, onOpenAdvances, onOpenAttendance, onOpenLoyalty, onOpenSlipSettings, onOpenPlan, onOpenPayMethods, cfg, plan, query, askPlan)
            }

            // ══════════════════════════════════════════════════════════════════
            // ── MANAGEMENT ────────────────────────────────────────────────────
            // ══════════════════════════════════════════════════════════════════
            SectionLabel(tr("ব্যবস্থাপনা", "Management"))
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
            ) {
                // A new SettingsColumnContent instance is built on every recomposition and
                // immediately invoked with this Card's ColumnScope, so its rows lay out as direct
                // children of the card's column.
                SettingsColumnContent(onOpenBusiness, onOpenBusinessCard, onOpenStaff, onOpenCatalog, onOpenWarehouses, onOpenForecast, onOpenReminders, onOpenAccounting, onOpenDayClose, onOpenInstallments, onOpenBatches, onOpenDeliveries, onOpenQuotes, onOpenCheques, onOpenGreetings, onOpenAbc, onOpenTutorials, onOpenReferral, onOpenHalkhata, themeVm, cfg, plan, query, askPlan)(this)
            }

            // ══════════════════════════════════════════════════════════════════
            // ── DANGER ZONE ───────────────────────────────────────────────────
            // ══════════════════════════════════════════════════════════════════
            SectionLabel(tr("ঝুঁকিপূর্ণ", "Danger zone"))
            // The three danger-zone states are remembered outside the if block.
            var showDanger by remember { mutableStateOf(false) }
            // Because it is remembered outside the dialog, typed confirmation text stays after the
            // dialog is closed and reopened.
            var confirmName by remember { mutableStateOf("") }
            // null means no message is shown. DangerAction and ConfirmDeleteContent both write to
            // this through setMsg.
            var dangerMsg by remember { mutableStateOf<String?>(null) }
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
            ) {
                // Opens the confirmation dialog. The card itself performs no deletion.
                DangerContent { showDanger = true }
            }
            if (showDanger) {
                // ConfirmDeleteContent edits confirmName, and DangerAction reads it to decide what
                // to send to vm. Closing the dialog resets only showDanger.
                AkAlertDialog(onDismissRequest = { showDanger = false },
                    confirmButton = { DangerAction(dangerName = confirmName, dangerMsg = dangerMsg, vm = vm, onClose = { showDanger = false }, setMsg = { dangerMsg = it }) },
                    dismissButton = { DangerDismissButton { showDanger = false } },
                    icon = "🗑️", title = { DangerTitle() },
                    text = { ConfirmDeleteContent(confirmName, { confirmName = it }, dangerMsg, { dangerMsg = it }) })
            }

            // Logout
            WhiteButton(tr("লগআউট", "Log out"), onClick = { vm.logout(onLoggedOut) }, danger = true, icon = { Icon(Icons.AutoMirrored.Outlined.Logout, null, Modifier.size(16.dp)) })

            // ── ACCOUNT ACTIONS: import old data / edit profile / delete ──
            val ctx = androidx.compose.ui.platform.LocalContext.current
            // The flags below are read by the dialogs placed after the buttons, so they must be
            // declared before the buttons that set them.
            var showProfileEdit by remember { mutableStateOf(false) }
            // Avatar picker: the picked content URI is handed to SettingsViewModel.uploadAvatar.
            val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                if (uri != null) vm.uploadAvatar(
                    uri.toString(),
                    onOk = { Toast.makeText(ctx, tr("প্রোফাইল-ছবি আপডেট হয়েছে", "Profile photo updated"), Toast.LENGTH_SHORT).show() },
                    onErr = { msg -> Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show() }
                )
            }
            // Set together with the loadDeletePreview call in the delete button's click handler.
            var showDeleteAccount by remember { mutableStateOf(false) }

            // পুরোনো অ্যাপের ডেটা ইমপোর্ট
            WhiteButton(tr("পুরোনো অ্যাপের ডেটা ইমপোর্ট", "Import old app data"), onClick = onOpenDataImport,
                modifier = Modifier.padding(top = 8.dp),
                icon = { Icon(Icons.Outlined.Restore, null, Modifier.size(16.dp)) })

            // প্রোফাইল সম্পাদনা
            WhiteButton(tr("প্রোফাইল সম্পাদনা", "Edit profile"),
                onClick = { showProfileEdit = true },
                modifier = Modifier.padding(top = 8.dp),
                icon = { Icon(Icons.Outlined.Edit, null, Modifier.size(16.dp)) })

            // একাউন্ট মুছুন: loads the delete preview before showing the confirm dialog
            WhiteButton(tr("একাউন্ট মুছুন", "Delete account"),
                onClick = { vm.loadDeletePreview(); showDeleteAccount = true },
                modifier = Modifier.padding(top = 8.dp), danger = true,
                icon = { Icon(Icons.Outlined.DeleteForever, null, Modifier.size(16.dp)) })

            // Both account dialogs are placed after the buttons, so they draw on top of the column
            // content.
            if (showProfileEdit) {
                // Starts collecting the profile only while the dialog is open. me may still hold
                // an earlier value until loadMe completes.
                val me by vm.me.collectAsState()
                // Load the profile when the dialog opens.
                LaunchedEffect(Unit) { vm.loadMe() }
                // The dialog stays open on errors, except when the message starts with the
                // localized "No internet" prefix. The prefix is built with the same tr call, so it
                // only matches if the view model produces the message in the same language. On
                // success the dialog closes, the profile reloads and a short toast is shown.
                ProfileEditDialog(
                    onDismiss = { showProfileEdit = false },
                    onSave = { name, phone, email ->
                        vm.updateProfile(name, phone, email,
                            onOk = {
                                showProfileEdit = false
                                vm.loadMe()
                                Toast.makeText(ctx, tr("প্রোফাইল আপডেট হয়েছে", "Profile updated"), Toast.LENGTH_SHORT).show()
                            },
                            onErr = { msg ->
                                // Close the dialog when there's no network.
                                if (msg.startsWith(tr("ইন্টারনেট নেই", "No internet"))) showProfileEdit = false
                                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show()
                            })
                    },
                    user = me, currentLogoUrl = avatarUrl.value,
                    onPickAvatar = { avatarPicker.launch("image/*") }
                )
            }
            // loadDeletePreview was already requested when the button was clicked, so preview
            // fills in asynchronously while the dialog is open.
            if (showDeleteAccount) {
                // May briefly show a preview left over from an earlier request until the new one
                // arrives.
                val preview by vm.delPreview.collectAsState()
                // onConfirm passes the typed name to deleteAccount. On success it runs the same
                // logout path as the logout button; on failure the dialog stays open and a long
                // toast is shown.
                DeleteAccountDialog(
                    currentBusiness = businessName.value, userName = userName.value,
                    preview = preview,
                    onDismiss = { showDeleteAccount = false },
                    onConfirm = { name -> vm.deleteAccount(name,
                        onOk = { vm.logout(onLoggedOut) },
                        onErr = { msg -> Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show() }) }
                )
            }

            // The version number is a literal appended to the localized app name, so it does not
            // change on its own between builds.
            Text(tr("একখাতা v", "SolneNo v") + "1.0.0", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        }
    }
}
