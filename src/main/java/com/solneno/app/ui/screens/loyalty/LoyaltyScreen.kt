/*
 * Shows a party's loyalty points and lets the user redeem them. The screen collects the view
 * model's state and draws a top bar, a pull-to-refresh body and, whenever the state holds a party
 * detail, a bottom sheet. The sheet checks the entered points against the party's balance and
 * minimum before calling redeem. Closing the sheet and redeeming both go back through the view
 * model, so the sheet only reflects state and never changes it directly.
 */
package com.solneno.app.ui.screens.loyalty

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Redeem
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.LoyaltyPartyDto
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppEmptyState
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.InitialAvatar
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.components.SecondaryButton
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.enDigits
import com.solneno.app.util.toDisplayDate

@Composable
fun LoyaltyScreen(
    onBack: () -> Unit,
    model: LoyaltyViewModel = hiltViewModel(),
    onOpenRoute: (String) -> Unit = {},
) {
    // The raw State object is kept so the body can receive it, while the delegated `state` below
    // lets this composable read fields and recompose when the flow emits.
    val stateHolder = model.state.collectAsState()
    val state by stateHolder
    // Using the IME insets as content insets makes the padding handed to the body grow when the
    // keyboard opens.
    Scaffold(
        contentWindowInsets = WindowInsets.ime,
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            AppTopBar(
                title = tr("\u09B2\u09AF\u09BC\u09BE\u09B2\u099F\u09BF \u09AA\u09AF\u09BC\u09C7\u09A8\u09CD\u099F", "Loyalty points"),
                subtitle = state.data?.let { tr("${bnNum(it.members)} \u099C\u09A8 \u09B8\u09A6\u09B8\u09CD\u09AF", "${it.members} members") },
                onBack = onBack,
                menu = { dismiss ->
                    DropdownMenuItem(
                        text = { Text(tr("\u09B8\u09C7\u099F\u09BF\u0982\u09B8", "Settings")) },
                        onClick = { dismiss(); onOpenRoute("settings") },
                    )
                    Column { LoyaltyMenuContent(onOpenRoute, dismiss) }
                },
                actions = { LoyaltyRefreshAction(model) },
            )
        },
    ) { padding ->
        BrandPullRefresh(
            refreshing = state.loading,
            onRefresh = { model.load() },
            modifier = Modifier.fillMaxSize(),
        ) {
            // The body gets the Scaffold padding together with the model and the State holder.
            LoyaltyScreenBody(padding, model, stateHolder)
        }
    }

    // The sheet is present exactly while `detail` is non-null. Dismissal asks the model to close
    // it, and a redeem sends the party id from the same detail along with the points entered.
    state.detail?.let { dto ->
        PartySheet(
            dto = dto,
            info = state.info,
            error = state.error,
            redeeming = state.redeeming,
            onDismiss = { model.closeDetail() },
            onRedeem = { pts -> model.redeem(dto.party.id, pts) },
        )
    }
}

/**
 * Draws the bottom sheet for one party: the header, the balance card, result banners, the redeem
 * form when the balance allows it, and up to twenty ledger rows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PartySheet(
    dto: LoyaltyPartyDto,
    info: String?,
    error: String?,
    redeeming: Boolean,
    onDismiss: () -> Unit,
    onRedeem: (Int) -> Unit,
) {
    // Raw text of the points field. It is remembered per sheet, so it resets when the sheet leaves
    // composition.
    var points by remember { mutableStateOf("") }
    // Validation stays hidden until the first press of the redeem button, so an empty field shows
    // no error on open.
    var showError by remember { mutableStateOf(false) }
    // Input that cannot be parsed, including an empty field, counts as 0. The field keeps at most
    // six digits, so the largest value is 999999, which fits in an Int.
    val pointsInt = enDigits(points).toIntOrNull() ?: 0
    // The checks run in order, and the first one that fails sets the message. With a balance of
    // 150 and a minimum of 100, entering 50 gives the minimum message, 200 gives the maximum
    // message, 0 or blank asks for points, and 120 passes.
    val pointsErr = when {
        !showError -> null
        pointsInt <= 0 -> tr("\u09AA\u09AF\u09BC\u09C7\u09A8\u09CD\u099F \u09B2\u09BF\u0996\u09C1\u09A8", "Enter points")
        pointsInt > dto.points -> tr("\u09B8\u09B0\u09CD\u09AC\u09CB\u099A\u09CD\u099A ${bnNum(dto.points)} \u09AA\u09AF\u09BC\u09C7\u09A8\u09CD\u099F", "Max ${bnNum(dto.points)} points")
        pointsInt < dto.minRedeem -> tr("\u09B8\u09B0\u09CD\u09AC\u09A8\u09BF\u09AE\u09CD\u09A8 ${bnNum(dto.minRedeem)} \u09AA\u09AF\u09BC\u09C7\u09A8\u09CD\u099F", "Min ${bnNum(dto.minRedeem)} points")
        else -> null
    }
    // A height cap combined with vertical scrolling keeps a long ledger inside the sheet. The IME
    // padding lifts the form above the keyboard.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(bottom = 28.dp)
                .heightIn(max = 620.dp)
                .imePadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Header with an initial avatar, the party name, and the phone number only when one is
            // present.
            Row(verticalAlignment = Alignment.CenterVertically) {
                InitialAvatar(name = dto.party.name, size = 48.dp)
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(dto.party.name, style = MaterialTheme.typography.titleLarge)
                    dto.party.phone?.let {
                        Text(bnNum(it), color = slate500, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            // Current balance card on a lightly tinted emerald background.
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = emerald.copy(alpha = 0.1f),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(tr("\u09AC\u09B0\u09CD\u09A4\u09AE\u09BE\u09A8 \u09AA\u09AF\u09BC\u09C7\u09A8\u09CD\u099F", "Current points"), color = slate500, style = MaterialTheme.typography.labelSmall)
                    Text(bnNum(dto.points), style = MaterialTheme.typography.headlineMedium)
                }
            }
            // The error and info strings come from screen state, so they show results from the
            // view model rather than local validation.
            AlertBanner(error)
            AlertBanner(info, tone = BannerTone.SUCCESS)
            // The form appears only when the balance is positive and reaches the minimum.
            // Otherwise the explanatory text below is shown instead.
            if (dto.points >= dto.minRedeem && dto.points > 0) {
                AppField(
                    value = points,
                    // Digits only, at most six of them
                    onValueChange = { points = it.filter(Char::isDigit).take(6) },
                    label = tr("\u0995\u09A4 \u09AA\u09AF\u09BC\u09C7\u09A8\u09CD\u099F \u09AC\u09CD\u09AF\u09AC\u09B9\u09BE\u09B0 \u0995\u09B0\u09AC\u09C7\u09A8", "How many points to redeem?"),
                    keyboardType = KeyboardType.Number,
                    error = pointsErr,
                    supportingText = tr("\u09B8\u09B0\u09CD\u09AC\u09A8\u09BF\u09AE\u09CD\u09A8 ${bnNum(dto.minRedeem)} \u09AA\u09AF\u09BC\u09C7\u09A8\u09CD\u099F",
                        "Min ${bnNum(dto.minRedeem)} points"),
                )
                // Buttons that fill the field with the whole balance or submit the entered amount.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    SecondaryButton(
                        text = tr("\u09B8\u09AC \u09AA\u09AF\u09BC\u09C7\u09A8\u09CD\u099F", "All points"),
                        onClick = { points = dto.points.toString() },
                        modifier = Modifier.weight(1f),
                    )
                    // Pressing the button first turns on validation. If the value passes the same
                    // three checks as `pointsErr`, it is sent, and the field and error flag are
                    // cleared. An invalid value leaves the error visible.
                    PrimaryButton(
                        text = tr("\u099B\u09BE\u09A1\u09BC \u09A6\u09BF\u09A8", "Give discount"),
                        onClick = {
                            showError = true
                            if (pointsInt > 0 && pointsInt <= dto.points && pointsInt >= dto.minRedeem) { onRedeem(pointsInt); points = ""; showError = false }
                        },
                        loading = redeeming,
                        modifier = Modifier.weight(1f),
                        icon = Icons.Filled.Redeem,
                    )
                }
            } else {
                // Shown instead of the form and states the minimum needed to redeem.
                Text(
                    tr("\u099B\u09BE\u09A1\u09BC \u09A6\u09BF\u09A4\u09C7 \u0985\u09A8\u09CD\u09A4\u09A4 ${bnNum(dto.minRedeem)} \u09AA\u09AF\u09BC\u09C7\u09A8\u09CD\u099F \u09B2\u09BE\u0997\u09C7",
                        "Need at least ${bnNum(dto.minRedeem)} points to redeem"),
                    color = slate500,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Ledger section. Entries are listed in the order the DTO supplies them.
            Text(tr("\u0996\u09A4\u09BF\u09AF\u09BC\u09BE\u09A8", "Ledger"), color = slate500, style = MaterialTheme.typography.titleSmall)
            // An empty ledger shows a placeholder line instead of rows.
            if (dto.ledger.isEmpty()) {
                Text(tr("\u0995\u09CB\u09A8\u09CB \u09B9\u09BF\u09B8\u09BE\u09AC \u09A8\u09C7\u0987", "No entries"), color = slate500, style = MaterialTheme.typography.bodySmall)
            } else {
                // Only the first twenty entries are drawn, whatever the ledger's length.
                dto.ledger.take(20).forEach { entry ->
                    val plus = entry.points >= 0
                    // Each row is an icon badge, the note and date, and the signed amount. Earned
                    // and spent entries differ by colour and icon.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    ) {
                        // Tinted square badge whose colour follows the sign of the entry.
                        Box(
                            modifier = Modifier
                                .size(32.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background((if (plus) emerald else danger).copy(alpha = 0.12f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // A plus icon for entries of zero or more and a minus icon for
                            // negative ones. The icon is decorative, so it has no content
                            // description.
                            Icon(
                                if (plus) Icons.Filled.Add else Icons.Filled.Remove,
                                contentDescription = null,
                                tint = if (plus) emerald else danger,
                                modifier = Modifier.size(16.dp),
                            )
                        }
                        // Gap between the badge and the text.
                        Spacer(Modifier.width(10.dp))
                        // Text column that takes the remaining width and pushes the amount to the
                        // end.
                        Column(modifier = Modifier.weight(1f)) {
                            // The entry type is used when there is no note.
                            Text(entry.note ?: entry.type, style = MaterialTheme.typography.bodyMedium)
                            // A null timestamp becomes an empty string. Only the first ten
                            // characters are passed to the date formatter.
                            Text(entry.createdAt.orEmpty().take(10).toDisplayDate(), color = slate500, style = MaterialTheme.typography.labelSmall)
                        }
                        // A plus sign is prefixed only for zero or positive amounts, so a zero
                        // entry reads "+0" in emerald. For negative amounts no prefix is added,
                        // and the sign shown depends on how `bnNum` renders the value.
                        Text(
                            "${if (plus) "+" else ""}${bnNum(entry.points)}",
                            color = if (plus) emerald else danger,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                }
            }
        }
    }
}
