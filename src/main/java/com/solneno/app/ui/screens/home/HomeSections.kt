/*
 * Small composable building blocks for the home screen: titled cards, list rows, coloured notice
 * bars, plan and usage summaries, a horizontal slider, figure cards, and the today and cash-flow
 * blocks. The card pieces sit on AppCard. Every notice bar goes through the private NoticeBar, so
 * they share one tinted, fully clickable look. Text comes in Bangla and English pairs through tr,
 * with money formatted by toBdt and Bangla digits by bnNum. Apart from the slider's scroll
 * position, none of them keeps state. CashFlowSection is the only one given the view model, which
 * it calls through setCashRange.
 */
package com.solneno.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.AppSliderDto
import com.solneno.app.data.remote.dto.PendingPlanDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.UsageInfoDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.warning
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt

/** Home card: optional title over its rows. */
@Composable
internal fun HomeCard(title: String?, padding: Dp = 14.dp, content: @Composable ColumnScope.() -> Unit) =
    AppCard(padding = padding) {
        // The title row appears only when a title is given; PromoBanner passes null to get a bare
        // card.
        if (title != null) Text(title, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 6.dp))
        content()
    }

@Composable
internal fun HairLine() = HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

@Composable
internal fun SectionTitle(text: String) =
    Text(text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)

/** One tappable row: icon, title over subtitle, optional trailing figure. */
@Composable
internal fun ListRow(
    title: String,
    subtitle: String?,
    trailing: String?,
    icon: ImageVector,
    iconColor: Color,
    onClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, because the title text beside it names the row.
        Icon(icon, null, Modifier.size(22.dp), iconColor)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodySmall, color = slate500)
        }
        // The trailing figure sits after the weighted column, so it stays at the right edge
        // however long the title is.
        if (trailing != null) Text(trailing, fontWeight = FontWeight.SemiBold)
    }
}

/** Coloured one-line bar; the whole bar opens [onClick]. */
@Composable
private fun NoticeBar(text: String, color: Color, onClick: () -> Unit) {
    // The text is drawn in full colour over a 12% alpha tint of the same colour. clickable comes
    // after background and before padding, so the whole tinted area responds to taps.
    Text(
        text,
        color = color,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.fillMaxWidth()
            .background(color.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
    )
}

/**
 * Any conflict turns the bar to the danger colour. For example, pending 3 and conflicts 0 gives
 * the warning colour, and conflicts 1 gives danger.
 */
@Composable
internal fun SyncBanner(pending: Int, conflicts: Int, onClick: () -> Unit) = NoticeBar(
    tr("সিঙ্কের অপেক্ষায় ${bnNum(pending)} · সমস্যা ${bnNum(conflicts)}", "Waiting to sync $pending · issues $conflicts"),
    if (conflicts > 0) danger else warning, onClick,
)

@Composable
internal fun ActivePlanBar(plan: PlanStatusDto, onClick: () -> Unit) {
    // Without a plan name the bar is not drawn at all.
    val name = plan.plan?.name ?: return
    // The days suffix appears only when daysLeft is known. For example, 12 gives " · 12 days left"
    // in English.
    val days = plan.daysLeft?.let { tr(" · ${bnNum(it)} দিন বাকি", " · $it days left") }.orEmpty()
    NoticeBar(tr("প্ল্যান: $name", "Plan: $name") + days, info, onClick)
}

@Composable
internal fun PendingApplicationBar(app: PendingPlanDto, onClick: () -> Unit) = NoticeBar(
    tr("প্ল্যানের আবেদন অপেক্ষায় (${app.invoiceNo})", "Plan application pending (${app.invoiceNo})"),
    warning, onClick,
)

@Composable
internal fun PlanWarning(plan: PlanStatusDto, onClick: () -> Unit) = NoticeBar(
    when {
        // expired is checked before expiringSoon, so an expired plan shows the expiry text even
        // when both flags are set. If neither flag is set, the limit text is shown.
        plan.expired -> tr("প্ল্যানের মেয়াদ শেষ", "Your plan has expired")
        plan.expiringSoon -> tr("প্ল্যানের মেয়াদ শীঘ্রই শেষ হবে", "Your plan expires soon")
        else -> tr("প্ল্যানের সীমা পূর্ণ", "A plan limit is full")
    },
    danger, onClick,
)

@Composable
internal fun UsagePreview(usage: UsageInfoDto, onClick: () -> Unit) = HomeCard(tr("ব্যবহার", "Usage")) {
    // Each usage line shows used over included, for example "SMS: 40/50" with Bangla digits.
    usage.lines.forEach { Text("${it.label}: ${bnNum(it.used)}/${bnNum(it.included)}", style = MaterialTheme.typography.bodySmall) }
    // Only this money line opens onClick; the rest of the card does not react to taps.
    Text(
        tr("চলতি ${usage.current.toBdt()} · বাকি ${usage.unpaid.toBdt()}", "Current ${usage.current.toBdt()} · unpaid ${usage.unpaid.toBdt()}"),
        Modifier.clickable(onClick = onClick),
    )
}

@Composable
internal fun PromoBanner(banner: HomeBanner) = HomeCard(null) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(banner.title, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
        // badge and tag are each optional; listOfNotNull drops the missing ones and shows the rest
        // in that order.
        listOfNotNull(banner.badge, banner.tag).forEach { Text(it, color = emerald, modifier = Modifier.padding(start = 6.dp)) }
    }
}

/** Slides side by side in a horizontal scroll; a slide shows its text. */
@Composable
internal fun HomeSlider(sliders: List<AppSliderDto>, height: Int) {
    // Each slide is 260 dp wide and as tall as the caller's height in dp, and a null text shows as
    // empty.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        sliders.forEach { s ->
            Box(
                Modifier.width(260.dp).height(height.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(14.dp))
                    .padding(12.dp),
                contentAlignment = Alignment.BottomStart,
            ) { Text(s.text.orEmpty()) }
        }
    }
}

/** Figure card: value, label and an optional coloured arrow. */
@Composable
internal fun SummaryCard(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurface,
    arrow: String? = null,
    onClick: () -> Unit,
) = AppCard(modifier, onClick = onClick) {
    Text(label, style = MaterialTheme.typography.bodySmall, color = slate500)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The arrow takes the same colour as the value it points to.
        if (arrow != null) Text(arrow, color = color, modifier = Modifier.padding(end = 4.dp))
        Text(value, color = color, fontWeight = FontWeight.Bold)
    }
}

/**
 * A negative balance shows in the danger colour; zero or more shows in emerald.
 */
@Composable
internal fun BalanceCard(balance: Double, modifier: Modifier = Modifier, onClick: () -> Unit) = SummaryCard(
    balance.toBdt(), tr("ক্যাশ ব্যালেন্স", "Cash balance"), modifier,
    if (balance < 0) danger else emerald, onClick = onClick,
)

/** Titled list card with up to a few rows; the card opens the full list. */
@Composable
internal fun <T> HomeListSection(
    title: String,
    badge: String,
    color: Color,
    items: List<T>,
    name: (T) -> String,
    value: (T) -> String,
    detail: (T) -> String,
    onOpen: () -> Unit,
) = AppCard(onClick = onOpen) {
    Row {
        Text(title, Modifier.weight(1f), fontWeight = FontWeight.Bold)
        Text(badge, color = color)
    }
    // Every item passed in is drawn, so the caller must cut the list down to the few rows wanted.
    items.forEach { item ->
        Row(Modifier.padding(top = 8.dp)) {
            Column(Modifier.weight(1f)) {
                Text(name(item))
                Text(detail(item), style = MaterialTheme.typography.bodySmall, color = slate500)
            }
            Text(value(item), color = color, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** Explore tile: icon over two short lines; a paid feature shows a lock mark. */
@Composable
internal fun ExploreTile(
    icon: ImageVector,
    line1: String,
    line2: String,
    modifier: Modifier = Modifier,
    paid: Boolean = false,
    onClick: () -> Unit,
) = AppCard(modifier, padding = 10.dp, onClick = onClick) {
    Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
    // Paid features get a lock mark added to the first line; the tile stays clickable either way.
    Text(line1 + if (paid) " 🔒" else "", style = MaterialTheme.typography.bodySmall)
    Text(line2, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.SemiBold)
}

/** Today's sale, cash, due and profit. */
@Composable
internal fun TodayStats(s: HomeUiState) = HomeCard(tr("আজকের হিসাব", "Today")) {
    // The four figures always show in this fixed order, each formatted by toBdt.
    listOf(
        tr("বিক্রয়", "Sales") to s.todaySales,
        tr("নগদ", "Cash") to s.todayCash,
        tr("বাকি", "Due") to s.todayDue,
        tr("লাভ", "Profit") to s.todayProfit,
    ).forEach { (label, v) ->
        Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
            Text(label, Modifier.weight(1f), color = slate500)
            Text(v.toBdt(), fontWeight = FontWeight.SemiBold)
        }
    }
}

/** Cash in/out per chart point, with the range chips. */
@Composable
internal fun CashFlowSection(s: HomeUiState, vm: HomeViewModel) = HomeCard(tr("ক্যাশ ফ্লো", "Cash flow")) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // One chip per CashRange entry. The chip matching s.cashRange is selected, and tapping any
        // chip sends its range to setCashRange.
        CashRange.entries.forEach { r ->
            FilterChip(s.cashRange == r, { vm.setCashRange(r) }, { Text(tr(r.label, r.labelEn)) })
        }
    }
    Row(Modifier.fillMaxWidth().padding(top = 6.dp)) {
        // Totals for the chosen range: income in emerald on the left, spending in danger on the
        // right.
        Text(tr("আয় ${s.cashIn.toBdt()}", "In ${s.cashIn.toBdt()}"), Modifier.weight(1f), color = emerald)
        Text(tr("ব্যয় ${s.cashOut.toBdt()}", "Out ${s.cashOut.toBdt()}"), color = danger)
    }
    s.cashFlow.forEach { p ->
        Row(Modifier.fillMaxWidth().padding(top = 4.dp)) {
            Text(tr(p.labelBn, p.labelEn), Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
            // Each chart point shows its income with a plus sign and its spending with a minus
            // sign.
            Text("+${p.inAmount.toBdt()}  -${p.outAmount.toBdt()}", style = MaterialTheme.typography.bodySmall)
        }
    }
}
