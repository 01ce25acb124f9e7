/*
 * Shows the rows that a background sync could not upload, split into failed transactions and
 * failed new party or product records, and lets the user retry or discard each one.
 * SyncConflictScreen collects the view model's state flow and recomposes whenever the pending
 * count or either list changes. Each transaction row goes to ConflictCard together with the
 * decoded request that model.describe returns, and each record row goes to RecordCard. Every user
 * action is forwarded straight to the view model: syncNow, retry, drop and dropRecord. Cancelling
 * a transaction goes through a confirmation dialog first, while cancelling a record does not.
 */
package com.solneno.app.ui.screens.sync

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SyncProblem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.local.PendingTransactionEntity
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.Pill
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.components.SecondaryButton
import com.solneno.app.ui.components.SectionHeader
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.dangerSoft
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.warning
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt
import com.solneno.app.util.toDisplayDate
import com.solneno.app.util.trxLabel

/**
 * Lists sync rows that failed to upload — transactions and new party/product
 * records — with per-card actions to retry a transaction or cancel a row.
 */
@Composable
fun SyncConflictScreen(
  onBack: () -> Unit,
  model: SyncConflictViewModel = hiltViewModel(),
) {
  // The State object is kept as well as the delegated value, so the slot composables can be handed
  // the holder and read it themselves, while this function reads it through the delegate.
  val stateHolder = model.state.collectAsState()
  val state by stateHolder
  Scaffold(
    contentWindowInsets = WindowInsets(0.dp),
    containerColor = MaterialTheme.colorScheme.background,
    topBar = {
      AppTopBar(
        title = tr("সিঙ্কের সমস্যা", "Sync issues"),
        subtitle =
          tr(
            "${bnNum(state.pending)} টি অপেক্ষমাণ",
            "${state.pending} pending",
          ),
        onBack = onBack,
        actions = {
          TextButton(onClick = { model.syncNow() }) {
            // Calls the same syncNow as the pull gesture below, so both entry points behave
            // identically.
            Text(tr("আবার চেষ্টা", "Retry all"), fontWeight = FontWeight.SemiBold)
          }
        },
      )
    },
  ) { padding ->
    BrandPullRefresh(
      refreshing = false,
      onRefresh = { model.syncNow() },
      modifier = Modifier.fillMaxSize(),
    ) {
      // The empty screen appears only when both lists are empty, so a screen that has only failed
      // records still takes the list branch, just without the banner and transaction header.
      when {
        state.conflicts.isEmpty() && state.records.isEmpty() ->
          EmptyState(
            emoji = "✅",
            title = tr("কোনো সমস্যা নেই", "All synced"),
            subtitle =
              tr(
                "সব লেনদেন সফলভাবে সিঙ্ক হয়েছে।",
                "Every transaction synced successfully.",
              ),
            modifier = Modifier.fillMaxSize().padding(padding),
            // Queued (not rejected) work waiting: offer to send it now.
            action = { SyncNowButtonSlot(model, stateHolder) },
          )
        else ->
          LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
          ) {
            // The banner and the transaction header are added only when there are conflicts, so a
            // screen of records alone starts at the records header.
            if (state.conflicts.isNotEmpty()) {
              item(key = "banner") { AlertBannerSlot(stateHolder) }
              item(key = "tx-header") {
                SectionHeader(tr("ব্যর্থ লেনদেন", "Failed transactions"))
              }
            }
            // The "tx-" and "rec-" prefixes keep keys unique within the one LazyColumn even if a
            // transaction and a record share a localId. Compose rejects duplicate keys, and stable
            // keys keep each card's remembered state attached to its own row.
            items(state.conflicts, key = { "tx-" + it.localId }) { item ->
              ConflictCard(
                item = item,
                detail = model.describe(item),
                onRetry = { model.retry(item.localId) },
                onDrop = { model.drop(item.localId) },
              )
            }
            if (state.records.isNotEmpty()) {
              item(key = "rec-header") {
                SectionHeader(tr("ব্যর্থ রেকর্ড", "Failed records"))
              }
              items(state.records, key = { "rec-" + it.localId }) { rec ->
                RecordCard(rec = rec, onDrop = { model.dropRecord(rec.localId) })
              }
            }
          }
      }
    }
  }
}

/**
 * Renders one failed transaction from its stored entity plus the decoded request. When the request
 * is null, the card falls back to generic text and leaves out the amount.
 */
@Composable
private fun ConflictCard(
  item: PendingTransactionEntity,
  detail: TransactionRequest?,
  onRetry: () -> Unit,
  onDrop: () -> Unit,
) {
  // Remembered per card, so the dialog open state belongs to one row and, thanks to the item key,
  // follows that row if the list reorders.
  var confirmDrop by remember { mutableStateOf(false) }
  AppCard {
    Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
      Box(
        modifier =
          Modifier
            .size(40.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(danger.copy(alpha = 0.12f)),
        contentAlignment = androidx.compose.ui.Alignment.Center,
      ) {
        Icon(
          Icons.Default.SyncProblem,
          contentDescription = null,
          tint = danger,
          modifier = Modifier.size(20.dp),
        )
      }
      Spacer(Modifier.width(12.dp))
      Column(Modifier.weight(1f)) {
        // Shows the type label from the decoded request, or a generic "Transaction" label when
        // describe returned null.
        Text(
          detail?.let { trxLabel(it.type) } ?: tr("লেনদেন", "Transaction"),
          style = MaterialTheme.typography.bodyLarge,
        )
        Text(
          detail?.date?.let { toDisplayDate(it) } ?: "—",
          style = MaterialTheme.typography.bodySmall,
          color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      }
      if (detail != null) {
        // Prefers the explicit amount, and otherwise sums quantity times price over the line
        // items. For example, items (2 × 50.0) and (1 × 30.0) give 130.0. Null items give 0.0, and
        // an empty items list also sums to 0.0.
        val amount =
          detail.amount
            ?: detail.items?.sumOf { it.qty * it.price }
            ?: 0.0
        Text(
          amount.toBdt(),
          style = MaterialTheme.typography.titleSmall,
          color = danger,
        )
      }
    }
    // The stored failure reason, shown to the user.
    item.lastError?.let { reason ->
      Spacer(Modifier.height(10.dp))
      Row(
        modifier =
          Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(dangerSoft)
            .padding(10.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
      ) {
        Icon(
          Icons.Default.ErrorOutline,
          contentDescription = null,
          tint = danger,
          modifier = Modifier.size(16.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(
          reason,
          style = MaterialTheme.typography.bodySmall,
          color = danger,
        )
      }
    }
    Spacer(Modifier.height(8.dp))
    Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
      // A fatal row reads "Needs fixing" in the danger colour. Any other row shows its attempt
      // count in the warning colour, because it is still eligible for automatic retries.
      Pill(
        text =
          if (item.fatal) {
            tr("ঠিক করতে হবে", "Needs fixing")
          } else {
            tr(
              "${bnNum(item.attempts)} বার চেষ্টা",
              "${item.attempts} attempts",
            )
          },
        color = if (item.fatal) danger else warning,
      )
      Spacer(Modifier.weight(1f))
      // Only the first eight characters of the client UUID are shown as a short reference. A
      // shorter value is shown whole, and a blank one becomes a dash.
      Text(
        item.clientUuid.take(8).ifBlank { "—" },
        style = MaterialTheme.typography.labelSmall,
        color = slate500,
      )
    }
    Spacer(Modifier.height(10.dp))
    Row(
      horizontalArrangement = Arrangement.spacedBy(10.dp),
      verticalAlignment = androidx.compose.ui.Alignment.Top,
    ) {
      // Cancel only opens the confirmation dialog, and the drop callback runs from the dialog's
      // confirm button alone.
      SecondaryButton(
        text = tr("বাতিল করুন", "Cancel"),
        onClick = { confirmDrop = true },
        modifier = Modifier.weight(1f),
        icon = Icons.Default.DeleteOutline,
      )
      // Retry calls straight through with no confirmation, because retrying discards nothing.
      PrimaryButton(
        text = tr("আবার চেষ্টা", "Retry"),
        onClick = onRetry,
        modifier = Modifier.weight(1f),
        icon = Icons.Default.Refresh,
      )
    }
  }
  // The dialog is emitted outside the card, so it layers over the screen instead of being laid out
  // inside the card's column.
  if (confirmDrop) {
    // Ask for confirmation before the transaction is dropped.
    AkAlertDialog(
      onDismissRequest = { confirmDrop = false },
      icon = "⚠️",
      title = { Text(tr("লেনদেনটি বাতিল করবেন?", "Cancel this transaction?")) },
      text = {
        Text(
          tr(
            "এই লেনদেন বাতিল করলে এখানেই স্থায়ীভাবে মুছে যাবে এবং এটি আর সার্ভারে যাবে না। " +
              "আপনি চাইলে পরে নতুন করে লেনদেন দিতে পারবেন।",
            "Cancelling removes this transaction here and it will never " +
              "sync. You can re-enter it later from the ledger.",
          ),
        )
      },
      confirmButton = {
        TextButton(
          onClick = {
            confirmDrop = false
            onDrop()
          },
        ) {
          Text(
            tr("বাতিল করুন", "Cancel it"),
            color = danger,
            fontWeight = FontWeight.Bold,
          )
        }
      },
      dismissButton = {
        TextButton(onClick = { confirmDrop = false }) {
          Text(tr("থাক", "Keep it"))
        }
      },
    )
  }
}

/**
 * Renders one pending party or product record with its status, and shows the stored error with a
 * cancel action when one exists.
 */
@Composable
private fun RecordCard(
  rec: PendingRecordEntity,
  onDrop: () -> Unit,
) {
  AppCard {
    Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
      // Only the exact string "party" counts as a party, and any other kind is drawn as a product.
      val isParty = rec.kind == "party"
      Box(
        modifier =
          Modifier
            .size(40.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(
              (if (rec.fatal) danger else info).copy(alpha = 0.12f),
            ),
        contentAlignment = androidx.compose.ui.Alignment.Center,
      ) {
        Icon(
          if (isParty) Icons.Default.Person else Icons.Default.Inventory2,
          contentDescription = null,
          tint = if (rec.fatal) danger else info,
          modifier = Modifier.size(20.dp),
        )
      }
      Spacer(Modifier.width(12.dp))
      Column(Modifier.weight(1f)) {
        Text(rec.title, style = MaterialTheme.typography.bodyLarge)
        Text(
          tr(
            if (isParty) "নতুন পার্টি" else "নতুন পণ্য",
            if (isParty) "New party" else "New product",
          ),
          style = MaterialTheme.typography.bodySmall,
          color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      }
      // A fatal record shows "Needs fixing" in the danger colour, and any other record shows
      // "Pending" in the info colour, matching the icon tint above.
      Pill(
        text =
          if (rec.fatal) {
            tr("ঠিক করতে হবে", "Needs fixing")
          } else {
            tr("অপেক্ষমাণ", "Pending")
          },
        color = if (rec.fatal) danger else info,
      )
    }
    // The cancel button sits inside this block, so a record offers cancellation only when it
    // carries a stored error.
    rec.error?.let { reason ->
      Spacer(Modifier.height(8.dp))
      Row(
        modifier =
          Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(dangerSoft)
            .padding(10.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
      ) {
        Icon(
          Icons.Default.ErrorOutline,
          contentDescription = null,
          tint = danger,
          modifier = Modifier.size(16.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(
          reason,
          style = MaterialTheme.typography.bodySmall,
          color = danger,
        )
      }
      Spacer(Modifier.height(8.dp))
      // Unlike the transaction card, this button calls onDrop directly with no confirmation
      // dialog.
      SecondaryButton(
        text = tr("বাতিল করুন", "Cancel"),
        onClick = onDrop,
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Default.DeleteOutline,
      )
    }
  }
}
