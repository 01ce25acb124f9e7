/*
 * Shows a help-and-contact screen built from the brand settings exposed by ThemeViewModel.
 * HelpScreen collects the brand state, derives a WhatsApp number from the support phone, and
 * renders up to three tappable rows through SupportActionRow, each opening a URI with an
 * ACTION_VIEW intent. A row appears only when its contact field is non-blank, and a placeholder
 * note takes their place when both phone and email are blank. Visible text goes through tr with a
 * Bengali and an English string.
 */
package com.solneno.app.ui.screens.about

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.tr

@Composable
fun HelpScreen(onBack: () -> Unit) {
    val vm: ThemeViewModel = hiltViewModel()
    // brand is collected as state, so a change to the support phone or email recomposes the screen
    // and recomputes the derived WhatsApp number below.
    val brand by vm.brand.collectAsState()
    val context = LocalContext.current
    // The lambda is remembered per context, so rows receive the same instance across
    // recompositions; any Throwable from startActivity, such as no app handling the scheme, is
    // swallowed so a tap cannot crash the screen.
    val openLink = remember(context) {
        { uri: String ->
            try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri))) } catch (_: Throwable) { }
        }
    }
    // WhatsApp needs the number in international form; a leading 0 becomes the 880 country code.
    val digits = Regex("[^\\d]").replace(brand.supportPhone, "")
    // Example: "017-1234 5678" strips to "01712345678" and becomes "8801712345678"; digits not
    // starting with 0 pass through unchanged.
    val normalised = if (digits.startsWith("0")) "880" + digits.drop(1) else digits
    // A phone with no digits at all yields an empty string and so null, which hides the WhatsApp
    // row even though the call row still shows.
    val whatsappNumber = normalised.takeIf { it.isNotBlank() }

    // With content insets zeroed, the padding passed to the content covers the top bar but no
    // system bars; imePadding below handles the keyboard.
    Scaffold(
        topBar = { AppTopBar(title = tr("সাহায্য ও যোগাযোগ", "Help & contact"), onBack = onBack) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp),
    ) { padding ->
        Column(
            Modifier
                .padding(padding).fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            Text(tr("কোনো সমস্যায় এক চাপেই আমাদের পাশে", "One tap away whenever you need us"),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(16.dp))

            // spacedBy adds 10 dp only between rows that are actually emitted, so hidden rows
            // leave no gaps.
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The tel: URI uses the raw phone text, unlike the WhatsApp link, which uses the
                // normalised digits.
                if (brand.supportPhone.isNotBlank()) {
                    SupportActionRow(
                        icon = Icons.Default.Call,
                        label = tr("হটলাইন — কল করুন", "Hotline — call us"),
                        value = brand.supportPhone,
                        cta = tr("কল", "Call"),
                        accent = Color(0xFF059669), accentTint = Color(0x10059669),
                        onClick = { openLink("tel:${brand.supportPhone}") },
                    )
                }
                if (brand.supportEmail.isNotBlank()) {
                    SupportActionRow(
                        icon = Icons.Default.Email,
                        label = tr("ইমেইল সাপোর্ট", "Email support"),
                        value = brand.supportEmail,
                        cta = tr("লিখুন", "Write"),
                        accent = Color(0xFF4338CA), accentTint = Color(0x104338CA),
                        onClick = { openLink("mailto:${brand.supportEmail}") },
                    )
                }
                // The shown value prefixes the digits with a plus sign, while the wa.me link takes
                // them without it.
                if (whatsappNumber != null) {
                    SupportActionRow(
                        icon = Icons.Default.Chat,
                        label = "WhatsApp",
                        value = "+$whatsappNumber",
                        cta = tr("চ্যাট", "Chat"),
                        accent = Color(0xFF059669), accentTint = Color(0x10059669),
                        onClick = { openLink("https://wa.me/$whatsappNumber") },
                    )
                }
            }
            // Only phone and email are checked because the WhatsApp number comes from the phone,
            // so it is null whenever the phone is blank.
            if (brand.supportPhone.isBlank() && brand.supportEmail.isBlank()) {
                Surface(
                    shape = RoundedCornerShape(14.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(tr("যোগাযোগের বিবরণ জনপ্রিয় অ্যাডমিন দ্বারা হালনাগাদ করা হবে।",
                        "Contact details will be updated by the super admin."),
                        modifier = Modifier.padding(14.dp),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            // Trailing space so the last row is not flush with the bottom of the scrolled content.
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * Draws one card: tinted background, icon and label in the accent colour, the value dimmed to 75%
 * alpha, and the call-to-action with an arrow at the end.
 */
@Composable
private fun SupportActionRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    value: String,
    cta: String,
    accent: Color,
    accentTint: Color,
    onClick: () -> Unit,
) {
    // Giving Surface the onClick makes the whole card a single tap target.
    Surface(
        shape = RoundedCornerShape(14.dp),
        color = accentTint,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, null, tint = accent, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all leftover width, pushing the call-to-action text
            // to the right edge.
            Column(Modifier.weight(1f)) {
                Text(label, fontSize = 13.sp, color = accent, fontWeight = FontWeight.Bold)
                Text(value, fontSize = 12.sp, color = accent.copy(alpha = 0.75f))
            }
            Text("$cta →", fontSize = 12.sp, color = accent, fontWeight = FontWeight.Bold)
        }
    }
}
