/*
 * Renders a party's account statement: a top bar, a pull-to-refresh statement area and a bottom
 * bar with PDF and Excel export buttons. PartyStatementScreen collects the view model's state and
 * calls load whenever the party or the selected day count changes, and again on pull-to-refresh.
 * Each part receives that same state, and the export buttons call back into the view model.
 * StatementBody stacks an optional header, the items from StatementBodyItem, and then either one
 * card per statement row or an empty message.
 */
package com.solneno.app.ui.screens.parties

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.R
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PartyStatementDto
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.ui.graphics.asImageBitmap

// Selectable statement periods in days; 0 means the whole history.
internal val DAY_OPTIONS: List<Int> = listOf(7, 15, 30, 90, 365, 0)

/**
 * A day count of 0 shows the "All" label, and any other count is shown as a number of days, for
 * example 30 becomes "30 days" in the English form; tr receives the Bengali and the English form.
 */
private fun dayLabel(d: Int): String = if (d == 0)
    tr("সব", "All") else tr("${bnNum(d)} দিন", "$d days")

@Composable
fun PartyStatementScreen(
    partyId: Int,
    onBack: () -> Unit,
    model: PartyStatementViewModel = hiltViewModel(),
) {
    // Collecting the state makes the screen recompose on every new state the view model emits.
    val state by model.state.collectAsState()
    val context = LocalContext.current
    // Keyed on partyId and state.days, so the effect runs on first composition and again whenever
    // either value changes. For example, moving days from 30 to 90 in the state starts a new load
    // for 90 days.
    LaunchedEffect(partyId, state.days) {
        model.load(partyId, state.days)
    }

    Scaffold(
        topBar = {
            val title = tr("রিপোর্ট দেখুন", "View report")
            val subtitle = state.data?.party?.name ?: tr("গ্রাহকের স্টেটমেন্ট", "Customer statement")
            AppTopBar(title = title, subtitle = subtitle, onBack = onBack)
        },
        bottomBar = {
            Surface(
                Modifier.windowInsetsPadding(WindowInsets.navigationBars),
                tonalElevation = 3.dp
            ) {
                // The context is passed down because both export actions in the view model take
                // it.
                PartyStatementBottomBarContent(model,partyId,context,state)
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(left = 0.dp),
    ) { padding ->
        BrandPullRefresh(
            refreshing = state.loading,
            onRefresh = {
                model.load(partyId, state.days)
            },
            modifier = Modifier.fillMaxSize(),
        ) {
            // The Scaffold padding is forwarded so the content can keep clear of the top and
            // bottom bars.
            PartyStatementPullContent(padding, model, partyId, state)
        }
    }
}

/**
 * Builds the statement list inside one LazyColumn. Only the bottom gets extra padding, and cards
 * are spaced 10dp apart.
 */
@Composable
internal fun StatementBody(
    statement: PartyStatementDto,
    text: String,
    bitmap: Bitmap?,
    party: PartyDto? = null,
) {
    LazyColumn(
        contentPadding = PaddingValues(start = 14.dp, end = 14.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The header is added only if at least one input is present. With blank text, no bitmap
        // and no party, the list starts directly with the body items.
        if (text.isNotBlank() || bitmap != null || party != null) {
            item { StatementHeader(bitmap = bitmap, party = party, fallbackName = text) }
        }
        // StatementBodyItem returns a function over the list scope. Calling it with this scope
        // inserts its items between the header and the rows.
        StatementBodyItem(statement)(this)
        // An empty rows list produces a single centred message item instead of row cards.
        if (statement.rows.isEmpty()) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 32.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.statement_no_rows),
                        color = slate500,
                    )
                }
            }
        } else {
            // Rows are addressed by index, so StatementRow reads rows[index] with an index always
            // in 0 until rows.size.
            items(statement.rows.size) { index ->
                StatementRow(statement, index)
            }
        }
    }
}

/**
 * Shows the value in bold above a smaller, muted and centred label.
 */
@Composable
internal fun SummaryCell(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = value,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = slate500,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A fixed-height button with an icon and a bold label. Its colour defaults to emerald, and the
 * caller passes a different colour to override it.
 */
@Composable
private fun ActionButton(
    icon: ImageVector,
    label: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    color: Color = emerald,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(46.dp),
        enabled = enabled,
        shape = RoundedCornerShape(13.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
        ),
    ) {
        // The content description is null because the label text beside the icon already names the
        // action.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(7.dp))
        Text(label, fontWeight = FontWeight.Bold)
    }
}

/** Share-PDF and Excel buttons under the statement; both wait for a loaded statement. */
@Composable
internal fun PartyStatementBottomBarContent(
    model: PartyStatementViewModel,
    partyId: Int,
    context: android.content.Context,
    state: StatementUiState,
) {
    Row(Modifier.fillMaxWidth().padding(14.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Both buttons stay disabled until a statement has loaded and while the state reports work
        // in progress. So while working is true, neither export can be tapped.
        val ready = state.data != null && !state.working
        ActionButton(Icons.Default.PictureAsPdf, tr("PDF শেয়ার", "Share PDF"), ready, Modifier.weight(1f)) {
            model.sharePdf(context)
        }
        // Unlike sharePdf, the Excel action is given the partyId along with the context.
        ActionButton(Icons.Default.TableChart, "Excel", ready, Modifier.weight(1f), color = slate500) {
            model.downloadExcel(partyId, context)
        }
    }
}

/** The pull-to-refresh box's content; the page reads the state through a holder. */
@Composable
internal fun BoxScope.PartyStatementPullContent(
    padding: PaddingValues,
    model: PartyStatementViewModel,
    partyId: Int,
    state: StatementUiState,
) {
    // rememberUpdatedState keeps the same holder object across recompositions and updates its
    // value to the latest state each time. Content that reads the holder therefore sees current
    // data.
    val holder = rememberUpdatedState(state)
    PartyStatementContent(padding, model, partyId, holder)
}

/** Shop logo or name above the party's name and contact line. */
@Composable
internal fun StatementHeader(bitmap: Bitmap?, party: PartyDto?, fallbackName: String) {
    // The logo, when given, sits to the left at 44dp. The text column takes the remaining width.
    Row(Modifier.fillMaxWidth().padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        if (bitmap != null) {
            androidx.compose.foundation.Image(bitmap.asImageBitmap(), null, Modifier.size(44.dp))
            Spacer(Modifier.width(10.dp))
        }
        Column(Modifier.weight(1f)) {
            // A blank fallbackName is skipped, so no empty line is drawn above the party name.
            if (fallbackName.isNotBlank()) Text(fallbackName, style = MaterialTheme.typography.labelMedium, color = slate500)
            party?.let { p ->
                Text(p.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                // The contact line combines the phone, converted with bnNum, and the address,
                // ignoring a null phone and a null or blank address. With both present they are
                // joined by " · "; with neither the line is omitted.
                val meta = listOfNotNull(p.phone?.let { bnNum(it) }, p.address?.takeIf { it.isNotBlank() })
                if (meta.isNotEmpty()) Text(meta.joinToString(" · "), style = MaterialTheme.typography.bodySmall, color = slate500)
            }
        }
    }
}

/** Row [index] of the statement: date, what, amounts and the balance after it. */
@Composable
internal fun StatementRow(statement: PartyStatementDto, index: Int) {
    // The caller must pass an index within statement.rows, otherwise this lookup throws.
    val r = statement.rows[index]
    com.solneno.app.ui.components.AppCard(padding = 12.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // The title is the transaction label plus " · " and the invoice number when there
                // is a type. With a type but no invoice number, only the label shows. Without a
                // type, the row's description is used.
                Text(r.type?.let { com.solneno.app.util.trxLabel(it) + (r.invoiceNo?.let { n -> " · $n" } ?: "") } ?: r.description,
                    fontWeight = FontWeight.SemiBold)
                Text(com.solneno.app.util.dateBn(r.date), style = MaterialTheme.typography.bodySmall, color = slate500)
            }
            Column(horizontalAlignment = Alignment.End) {
                // Debit and credit amounts are shown only when non-zero, in the danger and emerald
                // colours. The running balance is always shown beneath them.
                if (r.debit != 0.0) Text(r.debit.toBdt(), color = com.solneno.app.ui.theme.danger)
                if (r.credit != 0.0) Text(r.credit.toBdt(), color = emerald)
                Text(r.balance.toBdt(), style = MaterialTheme.typography.labelSmall, color = slate500)
            }
        }
    }
}
