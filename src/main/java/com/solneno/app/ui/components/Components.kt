package com.solneno.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.warning
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt

/** Screen top bar: title + optional subtitle, back arrow, actions and an overflow menu. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    menu: (@Composable (dismiss: () -> Unit) -> Unit)? = null,
    overflow: (@Composable (dismiss: () -> Unit) -> Unit)? = menu,
    overflowContent: (@Composable (dismiss: () -> Unit) -> Unit)? = overflow,
    showOverflow: Boolean = true,
) {
    var open by remember { mutableStateOf(false) }
    TopAppBar(
        title = {
            Column {
                Text(title, style = MaterialTheme.typography.titleLarge, maxLines = 1)
                if (!subtitle.isNullOrBlank()) Text(subtitle, style = MaterialTheme.typography.bodySmall, color = slate500, maxLines = 1)
            }
        },
        navigationIcon = {
            if (onBack != null) IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = tr("পেছনে", "Back"))
            }
        },
        actions = {
            actions()
            if (overflowContent != null && showOverflow) Box {
                IconButton(onClick = { open = true }) { Icon(Icons.Default.MoreVert, contentDescription = tr("আরও", "More")) }
                DropdownMenu(expanded = open, onDismissRequest = { open = false }) { overflowContent { open = false } }
            }
        },
    )
}

/** সাদা কার্ড; onClick দিলে পুরো কার্ড ট্যাপযোগ্য। */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    padding: Dp = 14.dp,
    onClick: (() -> Unit)? = null,
    radius: Dp = 16.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(radius)
    val colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    val border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    if (onClick != null) Card(onClick = onClick, modifier = modifier.fillMaxWidth(), shape = shape, colors = colors, border = border) {
        Column(Modifier.padding(padding), content = content)
    } else Card(modifier = modifier.fillMaxWidth(), shape = shape, colors = colors, border = border) {
        Column(Modifier.padding(padding), content = content)
    }
}

/**
 * Figure tile: a Double prints as taka, a count in the active digits with [unit].
 */
@Composable
fun StatCard(
    label: String,
    amount: Number,
    accent: Color = Color.Unspecified,
    modifier: Modifier = Modifier,
    unit: String? = null,
    icon: ImageVector? = null,
    tint: Color = accent,
    color: Color = tint,
) {
    val c = if (color == Color.Unspecified) MaterialTheme.colorScheme.primary else color
    AppCard(modifier, padding = 12.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) {
                Icon(icon, contentDescription = null, tint = c, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
            }
            Text(label, style = MaterialTheme.typography.labelMedium, color = slate500, maxLines = 1)
        }
        Spacer(Modifier.height(4.dp))
        val text = if (amount is Double || amount is Float) amount.toDouble().toBdt() else bnNum(amount)
        Text(if (unit != null) "$text $unit" else text, style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold, color = c, maxLines = 1)
    }
}

/** Rounded tag in [color] on a faint fill of the same colour. */
@Composable
fun Pill(text: String, color: Color = MaterialTheme.colorScheme.primary) {
    Text(
        text,
        modifier = Modifier.background(color.copy(alpha = 0.12f), RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 3.dp),
        color = color, style = MaterialTheme.typography.labelMedium, maxLines = 1,
    )
}

/** অবস্থার ট্যাগ — Pill-এর মতোই। */
@Composable
fun StatusPill(text: String, color: Color = MaterialTheme.colorScheme.primary) = Pill(text, color)

/** One line of message in a tinted box; nothing when [message] is null or blank. */
@Composable
fun AlertBanner(message: String?, modifier: Modifier = Modifier, tone: BannerTone = BannerTone.ERROR) {
    if (message.isNullOrBlank()) return
    val c = when (tone) {
        BannerTone.ERROR -> danger
        BannerTone.SUCCESS -> emerald
        BannerTone.WARNING -> warning
        BannerTone.INFO -> info
    }
    Text(
        message,
        modifier = modifier.fillMaxWidth().background(c.copy(alpha = 0.12f), RoundedCornerShape(12.dp)).padding(12.dp),
        color = c, style = MaterialTheme.typography.bodyMedium,
    )
}

/** খালি তালিকার বার্তা: আইকন/ইমোজি, শিরোনাম, ব্যাখ্যা, ঐচ্ছিক বোতাম। */
@Composable
fun EmptyState(
    title: String,
    subtitle: String? = null,
    icon: ImageVector? = null,
    modifier: Modifier = Modifier,
    emoji: String? = null,
    message: String? = subtitle,
    action: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (icon != null) Icon(icon, contentDescription = null, tint = slate500, modifier = Modifier.size(48.dp))
        else if (emoji != null) Text(emoji, style = MaterialTheme.typography.headlineMedium)
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        if (!message.isNullOrBlank()) Text(message, style = MaterialTheme.typography.bodyMedium, color = slate500, textAlign = TextAlign.Center)
        action?.invoke()
    }
}

@Composable
fun AppEmptyState(title: String, hint: String? = null) = EmptyState(title, hint)

/** Load error with a retry button. */
@Composable
fun ErrorBox(message: String, modifier: Modifier = Modifier, onRetry: (() -> Unit)? = null) {
    Column(modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, color = danger, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        if (onRetry != null) TextButton(onClick = onRetry) { Text(tr("আবার চেষ্টা করুন", "Try again")) }
    }
}

@Composable
fun ErrorState(message: String, onRetry: () -> Unit, retryEnabled: Boolean = true) =
    ErrorBox(message, onRetry = onRetry.takeIf { retryEnabled })

/** Grey placeholder rows while a list loads (plain solid shapes). */
@Composable
fun ListSkeleton(rows: Int = 6, modifier: Modifier = Modifier, count: Int = rows) {
    Column(modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        repeat(count) {
            Box(Modifier.fillMaxWidth().height(56.dp).background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp)))
        }
    }
}

/** পুরো জায়গা জুড়ে মাঝখানে স্পিনার। */
@Composable
fun LoadingBox(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

@Composable
fun LoadingState() = LoadingBox()

/** Pull-to-refresh in the brand colour. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BrandPullRefresh(
    refreshing: Boolean = false,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = refreshing,
    content: @Composable BoxScope.() -> Unit,
) {
    PullToRefreshBox(isRefreshing = loading, onRefresh = onRefresh, modifier = modifier, content = content)
}

/** ডায়ালগের মাথায় গোল ঘরে একটি ইমোজি। */
@Composable
fun DialogHeader(emoji: String) {
    Box(
        Modifier.size(48.dp).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f), CircleShape),
        contentAlignment = Alignment.Center,
    ) { Text(emoji, style = MaterialTheme.typography.titleLarge) }
}

/** Selectable pill button (settings choices). */
@Composable
fun SettingPill(label: String, selected: Boolean, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(50),
        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
        contentColor = if (selected) Color.White else MaterialTheme.colorScheme.onSurface,
    ) { Text(label, Modifier.padding(horizontal = 14.dp, vertical = 8.dp), style = MaterialTheme.typography.labelLarge) }
}

/**
 * App alert dialog with an emoji header. Callers name the slots either way
 * (onDismiss/onDismissRequest, confirm/confirmButton, text/content, icon/emoji).
 */
@Composable
fun AkAlertDialog(
    onDismissRequest: () -> Unit = {},
    confirmButton: @Composable () -> Unit = {},
    dismissButton: (@Composable () -> Unit)? = null,
    icon: String? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    onDismiss: () -> Unit = onDismissRequest,
    confirm: @Composable () -> Unit = confirmButton,
    dismiss: (@Composable () -> Unit)? = dismissButton,
    emoji: String? = icon,
    content: (@Composable () -> Unit)? = text,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = confirm,
        dismissButton = dismiss,
        icon = emoji?.let { { DialogHeader(it) } },
        title = title,
        text = content,
    )
}

/** এই কাজে পেইড প্ল্যান লাগে — আপগ্রেডে নিয়ে যায়। */
@Composable
fun PlanRequiredDialog(visible: Boolean, onDismiss: () -> Unit, onUpgrade: () -> Unit) {
    if (!visible) return
    AkAlertDialog(
        onDismiss = onDismiss,
        icon = "🔒",
        title = { Text(tr("প্ল্যান দরকার", "Plan required")) },
        text = { Text(tr("এই সুবিধা পেইড প্ল্যানে পাওয়া যায়। আপগ্রেড করে ব্যবহার করুন।", "This feature needs a paid plan. Upgrade to use it.")) },
        confirmButton = { TextButton(onClick = onUpgrade) { Text(tr("আপগ্রেড", "Upgrade")) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr("পরে", "Later")) } },
    )
}

/** ফর্মের একটি অংশ: শিরোনাম + কার্ডে ভেতরের ঘরগুলো। */
@Composable
fun FormSection(
    title: String,
    subtitle: String? = null,
    rightTitle: String? = null,
    badge: String? = rightTitle,
    composable: @Composable ColumnScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = composable,
) {
    AppCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            if (badge != null) Text(badge, style = MaterialTheme.typography.labelMedium, color = slate500)
        }
        if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodySmall, color = slate500)
        Spacer(Modifier.height(10.dp))
        content()
    }
}

@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier) {
    Text(title, modifier.padding(vertical = 6.dp), style = MaterialTheme.typography.titleSmall, color = slate500)
}

/** Overflow-menu row: icon + label. */
@Composable
fun SettingsActionRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    androidx.compose.material3.DropdownMenuItem(
        text = { Text(label) },
        leadingIcon = { Icon(icon, contentDescription = null) },
        onClick = onClick,
    )
}

/** নামের প্রথম অক্ষর গোল ঘরে। */
@Composable
fun InitialAvatar(name: String, size: Dp = 40.dp) {
    Box(Modifier.size(size).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.14f), CircleShape), contentAlignment = Alignment.Center) {
        Text(name.trim().take(1).uppercase(), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
    }
}

/** Bottom bar that holds a form's main buttons. */
@Composable
fun BottomActionBar(content: @Composable ColumnScope.() -> Unit) {
    Surface(shadowElevation = 8.dp) {
        Column(Modifier.fillMaxWidth().padding(14.dp), content = content)
    }
}

/**
 * Pinned notice while the device is offline. [vendorFirst] draws it above the screen's own
 * content (the login header paints over everything else in its box).
 */
@Composable
fun OfflineBanner(modifier: Modifier = Modifier, vendorFirst: Boolean = false, vm: ConnectivityViewModel = hiltViewModel()) {
    val online by vm.online.collectAsState()
    if (online) return
    Surface(modifier.fillMaxWidth().zIndex(if (vendorFirst) 1f else 0f), color = danger) {
        Text(
            tr("ইন্টারনেট সংযোগ নেই — অফলাইনে চলছে", "No internet — working offline"),
            Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            color = Color.White,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
