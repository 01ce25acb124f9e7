/*
 * Building blocks of the settings screen: profile header, offline and sync card, business list
 * with a creation dialog, theme picker, feature switches and gated feature rows, and the wipe-data
 * and delete-account dialogs. Values come in as parameters or as collected view-model state, and
 * user actions go straight out through callbacks or calls on SettingsViewModel and ThemeViewModel.
 * The only state held here is remembered inside the dialogs: the typed text and whether the
 * category list is open. The wipe-data pieces (DangerTitle, ConfirmDeleteContent, DangerAction,
 * DangerDismissButton) share the typed name and the error message through their parameters, so the
 * caller keeps that state and passes it to each of them. Gated decides, row by row, whether a row
 * is shown and whether it is locked, using the app config, the plan and the search query.
 */
package com.solneno.app.ui.screens.settings

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.BrightnessAuto
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.DeletePreviewData
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.UserDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.components.InitialAvatar
import com.solneno.app.ui.theme.ThemeMode
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.tr

/**
 * Shared heading style for settings groups: semibold labelLarge text in the onSurfaceVariant
 * colour.
 */
@Composable
internal fun SectionLabel(text: String) =
    Text(text, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.SemiBold)

/** A card row with a title, a note and a switch. */
@Composable
private fun SwitchRow(icon: ImageVector, title: String, note: String, on: Boolean, onChange: (Boolean) -> Unit) {
    // The weighted text column takes all the width left over, so the switch stays at the right
    // edge however long the title or note is.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(note, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The switch only reports the new value to onChange and always shows the on value passed
        // in, so the caller must update that value for the toggle to move.
        Switch(on, onChange)
    }
}

/** User and business at the top of the settings page. */
@Composable
internal fun ProfileHeader(userName: String, businessName: String, online: Boolean, logo: Bitmap?, avatarUrl: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A logo bitmap takes priority over the initials avatar. Without one, the initials come
        // from the user name, or from the business name when the user name is blank.
        if (logo != null) Image(logo.asImageBitmap(), null, Modifier.size(48.dp).clip(CircleShape))
        else InitialAvatar(userName.ifBlank { businessName }, 48.dp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(userName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(businessName, style = MaterialTheme.typography.bodySmall)
        }
        // The online label uses the primary colour and the offline label uses danger.
        Text(if (online) tr("অনলাইন", "Online") else tr("অফলাইন", "Offline"),
            color = if (online) MaterialTheme.colorScheme.primary else danger, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Shows the number of queued items and a sync button. The count is the sum of both pending
 * numbers, so 3 pending plus 2 pending records reads "Pending: 5".
 */
@Composable
internal fun OfflineCard(online: Boolean, pending: Int, pendingRecords: Int, onSync: () -> Unit) {
    SettingsCard {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(tr("অপেক্ষমাণ: ${pending + pendingRecords}", "Pending: ${pending + pendingRecords}"), fontWeight = FontWeight.SemiBold)
                Text(if (online) tr("সংযোগ আছে", "Connected") else tr("সংযোগ এলে সিঙ্ক হবে", "Syncs when online"),
                    style = MaterialTheme.typography.bodySmall)
            }
            // Sync is disabled while offline, so onSync can only be called while online is true.
            TextButton(onSync, enabled = online) { Icon(Icons.Default.Sync, null); Text(tr("এখন সিঙ্ক", "Sync now")) }
        }
    }
}

/**
 * Common frame for settings groups: 16dp rounded corners, the surface colour and a 1dp
 * outlineVariant border.
 */
@Composable
private fun SettingsCard(content: @Composable () -> Unit) = Card(
    shape = RoundedCornerShape(16.dp),
    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
) { content() }

/** My businesses: tap one to switch to it, or open the new-business dialog. */
@Composable
internal fun BizCardContent(businesses: List<BusinessDto>, bizMessage: String?, vm: SettingsViewModel, onNew: () -> Unit) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(tr("আমার ব্যবসা", "My businesses"), fontWeight = FontWeight.SemiBold)
        businesses.forEach { b ->
            Row(Modifier.fillMaxWidth().clickable { vm.switchBusiness(b) }.padding(vertical = 8.dp)) {
                Text(b.name, Modifier.weight(1f), fontWeight = if (b.isSelected) FontWeight.Bold else FontWeight.Normal)
                if (b.isSelected) Text(tr("চালু", "active"), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
            }
        }
        // The message appears under the list in the danger colour, and only when it is non-null.
        bizMessage?.let { Text(it, color = danger, style = MaterialTheme.typography.bodySmall) }
        TextButton(onNew) { Icon(Icons.Default.Add, null); Text(tr("নতুন ব্যবসা", "New business")) }
    }
}

/**
 * Collects name, type, phone and address for a new business. The values are remembered without
 * keys, so they last only while the dialog stays in composition.
 */
@Composable
internal fun NewBusinessDialog(onDismiss: () -> Unit, onCreate: (String, String, String, String) -> Unit, categories: List<String>) {
    var name by remember { mutableStateOf("") }
    var cat by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }
    // pick opens and closes the inline category list; tapping the Type field toggles it.
    var pick by remember { mutableStateOf(false) }
    // Create is enabled by a non-blank name alone, so a business can be created with no type
    // chosen. Name, phone and address are trimmed before onCreate, so "  Shop " arrives as "Shop";
    // the type is passed exactly as picked.
    AkAlertDialog(
        onDismissRequest = onDismiss, icon = "🏪",
        title = { Text(tr("নতুন ব্যবসা", "New business")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                AppField(name, { name = it }, tr("ব্যবসার নাম", "Business name"), required = true)
                AppSelect(value = cat, label = tr("ধরন", "Type"), onClick = { pick = !pick })
                // Choosing a category stores it and closes the list. With an empty categories list
                // nothing appears, and the type stays empty.
                if (pick) categories.forEach { c -> Text(c, Modifier.fillMaxWidth().clickable { cat = c; pick = false }.padding(6.dp)) }
                AppField(phone, { phone = it }, tr("ফোন", "Phone"))
                AppField(address, { address = it }, tr("ঠিকানা", "Address"))
            }
        },
        confirmButton = { TextButton({ onCreate(name.trim(), cat, phone.trim(), address.trim()) }, enabled = name.isNotBlank()) { Text(tr("তৈরি করুন", "Create")) } },
        dismissButton = { TextButton(onDismiss) { Text(tr("বাতিল", "Cancel")) } },
    )
}

/** Theme mode choice; the choice is stored and MainActivity's theme follows it. */
@Composable
internal fun ThemeCard(themeVm: ThemeViewModel = hiltViewModel()) {
    // The collected mode is passed through ThemeMode.from before it is compared with each entry,
    // and the highlight follows it.
    val mode by themeVm.mode.collectAsState()
    // This map must hold an icon for every ThemeMode entry, because getValue below throws for any
    // mode missing from it.
    val icons = mapOf(ThemeMode.SYSTEM to Icons.Default.BrightnessAuto, ThemeMode.LIGHT to Icons.Default.LightMode, ThemeMode.DARK to Icons.Default.DarkMode)
    SettingsCard {
        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Draws one column per ThemeMode entry, in enum order. Tapping a column passes that
            // mode to themeVm.set.
            ThemeMode.entries.forEach { m ->
                val on = ThemeMode.from(mode) == m
                Column(Modifier.clip(RoundedCornerShape(12.dp)).clickable { themeVm.set(m) }.padding(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    ThemeModeIcon(icons.getValue(m), m, on)
                    Text(tr(m.label, m.labelEn), style = MaterialTheme.typography.labelMedium,
                        fontWeight = if (on) FontWeight.Bold else FontWeight.Normal)
                }
            }
        }
    }
}

/**
 * App-lock switch; each new value goes straight to vm.setAppLock.
 */
@Composable
internal fun AppLockContent(vm: SettingsViewModel, on: Boolean) = SwitchRow(Icons.Default.Fingerprint,
    tr("অ্যাপ লক", "App lock"), tr("খোলার সময় আঙুলের ছাপ / PIN চাইবে", "Asks for fingerprint / PIN on opening"), on) { vm.setAppLock(it) }

/**
 * Note-alarm switch; each new value goes straight to vm.setAlarmNotifs.
 */
@Composable
internal fun AlarmContent(vm: SettingsViewModel, on: Boolean) = SwitchRow(Icons.Default.Alarm,
    tr("নোটের অ্যালার্ম", "Note alarms"), tr("নোটের রিমাইন্ডারে নোটিফিকেশন দেখাবে", "Shows notifications for note reminders"), on) { vm.setAlarmNotifs(it) }

/**
 * One feature row of the settings lists. Hidden when the app config hides [key] or the search
 * text matches neither line; when the config locks it and the plan is free, a tap calls [onLocked].
 */
@Composable
internal fun Gated(
    cfg: AppConfigDto?, plan: PlanStatusDto?, query: String, key: String, onOpen: () -> Unit, onLocked: () -> Unit,
    title: String, subtitle: String, icon: ImageVector, lockable: Boolean = true,
) {
    // With no config loaded, every row is shown; only a loaded config can hide a row.
    if (cfg != null && !cfg.shown(key)) return
    val q = query.trim()
    // A blank or whitespace-only query shows every row. Otherwise the row stays only if the title
    // or subtitle contains the query, ignoring case, so "sal" matches "Sales".
    if (q.isNotEmpty() && !title.contains(q, true) && !subtitle.contains(q, true)) return
    // A missing plan or plan.plan counts as free, because null != false is true, so a
    // config-locked row stays locked until a non-free plan is known. With no config nothing is
    // locked, and lockable = false turns locking off for the row.
    val locked = lockable && cfg?.locked(key) == true && plan?.plan?.isFree != false
    // One click handler serves both states: a locked row calls onLocked instead of onOpen.
    Row(Modifier.fillMaxWidth().clickable { if (locked) onLocked() else onOpen() }.padding(horizontal = 16.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The 16dp lock icon is the only visible sign that a row is locked, and it carries its own
        // content description.
        if (locked) Icon(Icons.Default.Lock, tr("লক", "Locked"), Modifier.size(16.dp))
    }
}

/**
 * Entry row of the wipe-data flow; the whole column is the click target.
 */
@Composable
internal fun DangerContent(onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
        Text(tr("সব ডেটা মুছুন", "Wipe all data"), color = danger, fontWeight = FontWeight.SemiBold)
        Text(tr("এই ব্যবসার সব লেনদেন, পার্টি ও পণ্য মুছে যাবে", "Deletes this business's transactions, parties and products"),
            style = MaterialTheme.typography.bodySmall)
    }
}

/** Wipes the data once the typed name is given; the server checks it against the business name. */
@Composable
internal fun DangerAction(dangerName: String, dangerMsg: String?, vm: SettingsViewModel, onClose: () -> Unit, setMsg: (String?) -> Unit) {
    // Clears the previous error, then sends the trimmed typed name to vm.wipe. On success onOk
    // closes the dialog; on failure onErr passes the message back through setMsg. The button stays
    // disabled while the name is blank.
    TextButton({ setMsg(null); vm.wipe(dangerName.trim(), onOk = onClose, onErr = { setMsg(it) }) }, enabled = dangerName.isNotBlank()) {
        Text(tr("মুছে ফেলুন", "Wipe"), color = danger)
    }
}

@Composable
internal fun DangerDismissButton(onClick: () -> Unit) = TextButton(onClick) { Text(tr("বাতিল", "Cancel")) }

@Composable
internal fun DangerTitle() = Text(tr("সব ডেটা মুছবেন?", "Wipe all data?"))

/**
 * Name field and error line of the wipe dialog; the caller owns both the name and the message.
 */
@Composable
internal fun ConfirmDeleteContent(name: String, onName: (String) -> Unit, msg: String?, setMsg: (String?) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(tr("নিশ্চিত করতে ব্যবসার নাম লিখুন", "Type the business name to confirm"))
        // Each edit also clears the error message, so an old error does not stay under new input.
        AppField(name, { onName(it); setMsg(null) }, tr("ব্যবসার নাম", "Business name"))
        msg?.let { Text(it, color = danger, style = MaterialTheme.typography.bodySmall) }
    }
}

/**
 * Full-width outlined button; fillMaxWidth is added after whatever modifier the caller passes.
 */
@Composable
internal fun WhiteButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, danger: Boolean = false, icon: (@Composable () -> Unit)? = null) {
    OutlinedButton(onClick, modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
        icon?.invoke()
        // The 8dp spacer is always placed, so the text is shifted even when no icon is given.
        Spacer(Modifier.width(8.dp))
        // The danger parameter hides the theme colour of the same name, which is why the colour is
        // referenced by its full package path here.
        Text(text, color = if (danger) com.solneno.app.ui.theme.danger else MaterialTheme.colorScheme.onSurface)
    }
}

/** Edits the signed-in user's name, phone and e-mail; the photo is picked through [onPickAvatar]. */
@Composable
internal fun ProfileEditDialog(onDismiss: () -> Unit, onSave: (String, String, String) -> Unit, user: UserDto?, currentLogoUrl: String, onPickAvatar: () -> Unit) {
    // The fields are keyed on user: when a different user object arrives they reset to its values
    // and unsaved edits are dropped. Null fields start empty.
    var name by remember(user) { mutableStateOf(user?.name.orEmpty()) }
    var phone by remember(user) { mutableStateOf(user?.phone.orEmpty()) }
    var email by remember(user) { mutableStateOf(user?.email.orEmpty()) }
    AkAlertDialog(
        onDismissRequest = onDismiss, icon = "👤",
        title = { Text(tr("প্রোফাইল সম্পাদনা", "Edit profile")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The button label depends only on whether currentLogoUrl is blank; picking the
                // photo itself is left to onPickAvatar.
                TextButton(onPickAvatar) { Text(if (currentLogoUrl.isBlank()) tr("ছবি যোগ করুন", "Add photo") else tr("ছবি বদলান", "Change photo")) }
                // Save needs a non-blank name. Unlike the new-business dialog, the values reach
                // onSave untrimmed.
                AppField(name, { name = it }, tr("নাম", "Name"), required = true)
                AppField(phone, { phone = it }, tr("মোবাইল", "Mobile"))
                AppField(email, { email = it }, tr("ইমেইল", "E-mail"))
            }
        },
        confirmButton = { TextButton({ onSave(name, phone, email) }, enabled = name.isNotBlank()) { Text(tr("সংরক্ষণ", "Save")) } },
        dismissButton = { TextButton(onDismiss) { Text(tr("বাতিল", "Cancel")) } },
    )
}

/**
 * Lists what deleting the account would affect and asks for the user's name. The typed text lives
 * only while the dialog is in composition.
 */
@Composable
internal fun DeleteAccountDialog(currentBusiness: String, userName: String, preview: DeletePreviewData?, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    var typed by remember { mutableStateOf("") }
    AkAlertDialog(
        onDismissRequest = onDismiss, icon = "🗑️",
        title = { Text(tr("একাউন্ট মুছবেন?", "Delete account?")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // With no preview, the business list and the account line are skipped, and only
                // the prompt and the field show.
                preview?.businesses?.forEach { Text("• ${it.name} — ${it.detail}", style = MaterialTheme.typography.bodySmall) }
                // account_line shows only when it is present and non-blank.
                preview?.account_line?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                Text(tr("নিশ্চিত করতে আপনার নাম ($userName) লিখুন", "Type your name ($userName) to confirm"))
                // Delete is enabled by any non-blank text and sends it trimmed; nothing in this
                // dialog compares it with userName.
                AppField(typed, { typed = it }, tr("নাম", "Name"))
            }
        },
        confirmButton = { TextButton({ onConfirm(typed.trim()) }, enabled = typed.isNotBlank()) { Text(tr("মুছুন", "Delete"), color = danger) } },
        dismissButton = { TextButton(onDismiss) { Text(tr("বাতিল", "Cancel")) } },
    )
}
