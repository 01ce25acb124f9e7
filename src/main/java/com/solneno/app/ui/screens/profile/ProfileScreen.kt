package com.solneno.app.ui.screens.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Password
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.PasswordField
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.screens.settings.NewBusinessDialog
import com.solneno.app.ui.screens.settings.ProfileEditDialog
import com.solneno.app.ui.screens.settings.SettingsViewModel
import com.solneno.app.ui.screens.settings.WhiteButton
import com.solneno.app.ui.screens.tools.BusinessViewModel
import com.solneno.app.ui.theme.tr

/** Round tinted chip behind a section icon. */
@Composable
internal fun ProfileIconChip(icon: ImageVector) {
    Box(Modifier.size(36.dp).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f), CircleShape), contentAlignment = Alignment.Center) {
        Icon(icon, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
    }
}

/** Own profile (edit, password) and the businesses to switch to; links to business info and plans. */
@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    onBusiness: () -> Unit,
    onPlans: () -> Unit,
    vm: SettingsViewModel = hiltViewModel(),
    bizVm: BusinessViewModel = hiltViewModel(),
) {
    val me by vm.me.collectAsState()
    val businesses = vm.businesses.collectAsState()
    val bizMessage by vm.bizMessage.collectAsState()
    val pwd by bizVm.s.collectAsState()
    val scope = rememberCoroutineScope()
    var edit by remember { mutableStateOf(false) }
    var newBiz by remember { mutableStateOf(false) }
    var msg by remember { mutableStateOf<String?>(null) }
    var msgErr by remember { mutableStateOf<String?>(null) }
    Scaffold(
        topBar = { AppTopBar(tr("প্রোফাইল", "Profile"), onBack = onBack) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp),
    ) { pad ->
        Column(Modifier.padding(pad).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(me?.name.orEmpty(), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text(listOfNotNull(me?.phone, me?.email).joinToString(" · "), style = MaterialTheme.typography.bodyMedium)
            AlertBanner(msg, tone = BannerTone.SUCCESS)
            AlertBanner(msgErr)
            WhiteButton(tr("প্রোফাইল সম্পাদনা", "Edit profile"), { edit = true }, icon = { Icon(Icons.Default.Edit, null) })
            ProfileCard { with(SwitchBusinessContent(businesses, scope, vm)) { Content() } }
            bizMessage?.let { AlertBanner(it) }
            WhiteButton(tr("নতুন ব্যবসা", "New business"), { newBiz = true }, icon = { Icon(Icons.Default.Add, null) })
            WhiteButton(tr("ব্যবসার তথ্য", "Business info"), onBusiness, icon = { Icon(Icons.Default.Storefront, null) })
            WhiteButton(tr("প্ল্যান", "Plans"), onPlans, icon = { Icon(Icons.Default.WorkspacePremium, null) })
            ProfileCard {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    var current by remember { mutableStateOf("") }
                    var new by remember { mutableStateOf("") }
                    var confirm by remember { mutableStateOf("") }
                    ProfileIconChip(Icons.Default.Password)
                    Text(tr("পাসওয়ার্ড বদলান", "Change password"), fontWeight = FontWeight.SemiBold)
                    PasswordField(current, { current = it }, label = tr("বর্তমান পাসওয়ার্ড", "Current password"))
                    PasswordField(new, { new = it }, label = tr("নতুন পাসওয়ার্ড", "New password"))
                    PasswordField(confirm, { confirm = it }, label = tr("আবার নতুন পাসওয়ার্ড", "Confirm new password"))
                    AlertBanner(pwd.error)
                    AlertBanner(pwd.toast, tone = BannerTone.SUCCESS)
                    PrimaryButton(tr("পাসওয়ার্ড বদলান", "Update password"), { bizVm.changePassword(current, new, confirm) },
                        Modifier.fillMaxWidth(), loading = pwd.savingPwd)
                }
            }
        }
    }
    if (edit) ProfileEditDialog(
        onDismiss = { edit = false },
        onSave = { n, p, e -> vm.updateProfile(n, p, e, onOk = { edit = false; vm.loadMe(); msgErr = null; msg = tr("প্রোফাইল আপডেট হয়েছে", "Profile updated") }, onErr = { if (it.startsWith(tr("ইন্টারনেট নেই", "No internet"))) { msgErr = null; msg = it } else { msg = null; msgErr = it } }) },
        user = me, currentLogoUrl = me?.avatarUrl.orEmpty(), onPickAvatar = {},
    )
    if (newBiz) {
        val categories by vm.bizCategories.collectAsState()
        NewBusinessDialog(onDismiss = { newBiz = false; vm.clearBizMessage() },
            onCreate = { n, c, p, a -> vm.createBusiness(n, c, p, a); newBiz = false }, categories = categories)
    }
}

@Composable
private fun ProfileCard(content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) = Card(
    shape = RoundedCornerShape(16.dp),
    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    content = content,
)
