/*
 * Renders a list of payment-method cards from the view model's rows, or a centred empty-state
 * message when there are none. Each card shows an optional logo, the name, an optional account
 * line, an optional QR image and optional instruction text with placeholders filled in. Each card
 * keeps its own zoom flag. Tapping the small QR sets the flag to open a dialog with a larger copy,
 * and dismissing the dialog or tapping Close clears it. Every visible string is a Bangla/English
 * pair passed to tr.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solneno.app.data.remote.dto.PayMethodDto
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.tr

/** Lists payment methods with their QR codes. */
@Composable
fun PayMethodsScreen(onBack: () -> Unit, model: PayMethodsViewModel = hiltViewModel()) {
    // collectAsState recomposes the screen on each new rows value, and the empty check below picks
    // between the two branches.
    val rows by model.rows.collectAsState()
    Scaffold(
        topBar = { AppTopBar(tr("পেমেন্ট পদ্ধতি", "Payment methods"), subtitle = tr("QR স্ক্যান করে টাকা পাঠান", "Scan the QR to pay"), onBack = onBack) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp),
    ) { inner ->
        if (rows.isEmpty()) {
            // padding(inner) keeps the empty message clear of the top bar, since the scaffold's
            // window insets are set to zero.
            Box(Modifier.fillMaxSize().padding(inner), contentAlignment = Alignment.Center) {
                EmptyState(tr("এখনো কোনো পেমেন্ট পদ্ধতি নেই", "No payment methods yet"))
            }
        } else {
            // Modifier order matters here: the inner and IME paddings sit outside the scroll,
            // while the trailing 16.dp sits inside it, so that margin scrolls along with the
            // cards.
            Column(
                Modifier.padding(inner).imePadding().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Cards are emitted by position without keys, so each remembered zoom flag follows
                // the list index rather than a specific method.
                rows.forEach { dto -> MethodCard(dto) }
            }
        }
    }
}

@Composable
private fun MethodCard(dto: PayMethodDto) {
    // remember keeps the flag across recompositions but not across configuration changes.
    var zoom by remember { mutableStateOf(false) }
    Card(shape = RoundedCornerShape(16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The logo and its spacer appear only together, so with no logo the name starts at
                // the card's left edge.
                if (!dto.logoUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = dto.logoUrl, contentDescription = dto.name,
                        modifier = Modifier.height(28.dp).widthIn(max = 80.dp),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(Modifier.width(10.dp))
                }
                // weight(1f) gives the text column whatever width the logo leaves over.
                Column(Modifier.weight(1f)) {
                    Text(dto.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    if (!dto.account.isNullOrBlank()) {
                        // For example, account "01712" with accountType "Personal" gives "01712 ·
                        // Personal". An accountType without an account is never shown.
                        val sub = buildString {
                            append(dto.account)
                            if (!dto.accountType.isNullOrBlank()) append(" · ").append(dto.accountType)
                        }
                        Text(sub, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            // clip comes before background so the white fill is rounded. clickable comes before
            // padding so the 10.dp white border is also tappable.
            if (!dto.qrUrl.isNullOrBlank()) {
                Box(
                    Modifier.align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(12.dp)).background(Color.White)
                        .clickable { zoom = true }.padding(10.dp),
                ) {
                    AsyncImage(
                        model = dto.qrUrl, contentDescription = "QR",
                        modifier = Modifier.size(180.dp), contentScale = ContentScale.Fit,
                    )
                }
                Text(
                    tr("ট্যাপ করে বড় করুন", "Tap to enlarge"),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // instructions is used when non-blank, otherwise instructionsEn. If both are null or
            // blank, no text is shown.
            val rawInstr = (dto.instructions?.takeIf { it.isNotBlank() } ?: dto.instructionsEn?.takeIf { it.isNotBlank() })
            if (rawInstr != null) {
                // Replacements are literal and run in order. For example, "Send {amount} to
                // {number}" with account " 01712 " becomes "Send …… to 01712". With a blank
                // account, it becomes "Send …… to …".
                val acc = dto.account?.trim().orEmpty()
                val accDisplay = acc.ifBlank { "…" }
                val text = rawInstr
                    .replace("{account}", accDisplay)
                    .replace("{number}", accDisplay)
                    .replace("{amount}", "……")
                    .replace("{name}", dto.name)
                Text(
                    text,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
    // The dialog is composed outside the card. Re-checking qrUrl means the dialog only opens while
    // a QR link exists.
    if (zoom && !dto.qrUrl.isNullOrBlank()) {
        // A back press or outside tap clears zoom, which removes the dialog on the next
        // composition.
        Dialog(onDismissRequest = { zoom = false }) {
            Surface(shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.surface) {
                Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // ContentScale.Fit keeps the QR's aspect ratio inside the full-width,
                    // 360.dp-tall box.
                    AsyncImage(
                        model = dto.qrUrl, contentDescription = "QR",
                        modifier = Modifier.fillMaxWidth().height(360.dp),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(dto.name, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    // The Close action is plain clickable text that clears the same zoom flag.
                    Text(tr("বন্ধ", "Close"), color = MaterialTheme.colorScheme.primary, modifier = Modifier.clickable { zoom = false })
                }
            }
        }
    }
}
