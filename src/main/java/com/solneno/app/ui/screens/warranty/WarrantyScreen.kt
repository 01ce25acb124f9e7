/*
 * Renders a warranty lookup screen that sends a query to WarrantyViewModel and draws the state it
 * exposes. A query reaches the model three ways: typed text through onQuery, the scannedCode
 * parameter, and codes emitted by HidScanner.codes. Scanned and emitted codes call onQuery before
 * lookup, so lookup sees the new query. From state.query, searched, error and info, the screen
 * shows either an error card or, when info exists, a status card, a details card and an optional
 * numbered claims list built from DetailRow.
 */
package com.solneno.app.ui.screens.warranty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.HidScanner
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

@Composable
fun WarrantyScreen(
    onBack: () -> Unit,
    onScan: () -> Unit = {},
    scannedCode: String? = null,
    model: WarrantyViewModel = hiltViewModel()
) {
    // Collecting the state flow as State makes every new state value recompose this screen.
    val state by model.state.collectAsState()
    // Because this effect is keyed on scannedCode, it reruns only when the value changes. Passing
    // the same code again triggers no second lookup, and null or blank codes are ignored.
    LaunchedEffect(scannedCode) {
        scannedCode?.takeIf { it.isNotBlank() }?.let { model.onQuery(it); model.lookup() }
    }
    // Because this effect is keyed on Unit, collection starts once when the screen enters
    // composition and is cancelled when it leaves. Each emitted code replaces the query before
    // lookup runs.
    LaunchedEffect(Unit) { HidScanner.codes.collect { model.onQuery(it); model.lookup() } }
    Scaffold(
        topBar = {
            AppTopBar(tr("ওয়ারেন্টি যাচাই", "Warranty check"), onBack = onBack, actions = {
                IconButton(onClick = onScan) { Icon(Icons.Filled.QrCodeScanner, contentDescription = null) }
            })
        },
        contentWindowInsets = WindowInsets.ime
    ) { pad ->
        Column(
            Modifier
                .padding(pad)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Card(shape = RoundedCornerShape(16.dp)) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // A keystroke only updates the query. A lookup waits for the button, a scanned
                    // code or a scanner emission.
                    OutlinedTextField(
                        value = state.query,
                        onValueChange = { model.onQuery(it) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true
                    )
                    Button(onClick = { model.lookup() }, modifier = Modifier.fillMaxWidth()) {
                        Text(tr("যাচাই করুন", "Check"))
                    }
                }
            }
            // Only a failed lookup with nothing found shows the error card
            if (state.searched && state.info == null && state.error != null) {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = danger.copy(alpha = 0.08f))
                ) {
                    Text(state.error ?: "", Modifier.padding(16.dp), color = danger)
                }
            }
            // Copying info to a local lets the null check below smart-cast it to non-null, which
            // the delegated state property does not allow.
            val info = state.info
            // The result cards appear whenever info is present, even if error is also set.
            if (info != null) {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = if (info.underWarranty) emerald else MaterialTheme.colorScheme.surfaceVariant
                    )
                ) {
                    Text(
                        if (info.underWarranty) tr("ওয়ারেন্টির মধ্যে", "Under warranty")
                        else tr("ওয়ারেন্টি নেই", "Not under warranty"),
                        Modifier.padding(16.dp),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // The status content sits inside the same colored card as the headline, so it
                    // shares the green or surfaceVariant background.
                    WarrantyStatus(info)
                }
                Card(shape = RoundedCornerShape(16.dp)) {
                    Column(Modifier.padding(16.dp)) {
                        WarrantyDetails(info)
                        DetailRow(
                            tr("ওয়ারেন্টি", "Warranty"),
                            if (info.underWarranty) tr("চালু", "Active") else tr("শেষ", "Expired")
                        )
                        // The count row closes the details card, so last suppresses its trailing
                        // divider.
                        DetailRow(tr("দাবি", "Claims"), info.claims.size.toString(), last = true)
                    }
                }
                // An empty claims list omits this card entirely rather than showing an empty one.
                if (info.claims.isNotEmpty()) {
                    Card(shape = RoundedCornerShape(16.dp)) {
                        Column(Modifier.padding(16.dp)) {
                            // Labels are 1-based, and each claim is shown through its toString.
                            // With three claims the rows read #1, #2 and #3, and only #3, at
                            // lastIndex 2, drops its divider.
                            info.claims.forEachIndexed { index, claim ->
                                DetailRow("#${index + 1}", claim.toString(), last = index == info.claims.lastIndex)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Places the label at the left edge and the value at the right edge of a full-width row. With
 * highlight set, the value is bold in the primary color; otherwise it is medium weight in
 * onSurface.
 */
@Composable
internal fun DetailRow(label: String, value: String, last: Boolean = false, highlight: Boolean = false) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 7.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(label, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, style = MaterialTheme.typography.bodyMedium, fontWeight = if (highlight) FontWeight.Bold else FontWeight.Medium,
            color = if (highlight) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
    }
    // A divider is drawn below every row except one marked last, so a stack of rows ends without a
    // trailing line.
    if (!last) HorizontalDivider()
}
