/*
 * Builds the Settings feature list as an object that is itself a composable ColumnScope lambda. It
 * hands each of nineteen feature rows to Gated, passing the current config, plan status and search
 * query, and then adds a language card with a chooser dialog. Callers supply the navigation
 * callbacks and the shared state holders. cfg, plan and query are only read here, while askPlan is
 * only ever set to true and nothing in this code resets it. The language section reads the current
 * code from themeVm, writes changes back through setLang, and keeps its open or closed flag
 * locally.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Celebration
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.RequestQuote
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material.icons.filled.Warehouse
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.tr

/**
 * Content of the Settings screen's feature card: one plan-gated row per feature,
 * followed by the language picker. Everything captured from the enclosing screen
 * is passed in explicitly.
 */
internal class SettingsColumnContent(
    private val onOpenBusiness: () -> Unit,
    private val onOpenBusinessCard: () -> Unit,
    private val onOpenStaff: () -> Unit,
    private val onOpenCatalog: () -> Unit,
    private val onOpenWarehouses: () -> Unit,
    private val onOpenForecast: () -> Unit,
    private val onOpenReminders: () -> Unit,
    private val onOpenAccounting: () -> Unit,
    private val onOpenDayClose: () -> Unit,
    private val onOpenInstallments: () -> Unit,
    private val onOpenBatches: () -> Unit,
    private val onOpenDeliveries: () -> Unit,
    private val onOpenQuotes: () -> Unit,
    private val onOpenCheques: () -> Unit,
    private val onOpenGreetings: () -> Unit,
    private val onOpenAbc: () -> Unit,
    private val onOpenTutorials: () -> Unit,
    private val onOpenReferral: () -> Unit,
    private val onOpenHalkhata: () -> Unit,
    private val themeVm: ThemeViewModel,
    private val cfg: State<AppConfigDto?>,
    private val plan: State<PlanStatusDto?>,
    private val query: MutableState<String>,
    private val askPlan: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {

    /**
     * Because the class implements a composable function type, an instance can be passed wherever
     * a ColumnScope content lambda is expected. Reading cfg.value, plan.value and query.value
     * inside this body subscribes the composition to those states, so every row is rebuilt when
     * the config, plan status or search text changes.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The inner Column stacks everything top-down and start-aligned, so the rows appear in
        // exactly the order of the calls below and the language card always comes last.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Every Gated call uses one positional pattern. The config, plan and query come first,
            // then a feature key string and the row's open callback, then a lambda that raises
            // askPlan, and finally the title, subtitle and icon. When adding a row, keep this
            // order and give it its own key string and callback.
            Gated(cfg.value, plan.value, query.value, "business", onOpenBusiness, { askPlan.value = true }, tr("ব্যবসার তথ্য", "Business info"), tr("নাম, ফোন, ঠিকানা, মুদ্রা", "Name, phone, address, currency"), Icons.Default.Storefront)
            Gated(cfg.value, plan.value, query.value, "business_card", onOpenBusinessCard, { askPlan.value = true }, tr("বিজনেস কার্ড", "Business card"), tr("নিজের ভিজিটিং কার্ড বানিয়ে শেয়ার করুন", "Design & share your visiting card"), Icons.Default.Badge)
            Gated(cfg.value, plan.value, query.value, "staff", onOpenStaff, { askPlan.value = true }, tr("স্টাফ ব্যবস্থাপনা", "Staff management"), tr("স্টাফ যোগ/সরান — বেতন আলাদা পাতায়", "Add/remove staff — salary on its own page"), Icons.Default.Groups)
            Gated(cfg.value, plan.value, query.value, "catalog", onOpenCatalog, { askPlan.value = true }, tr("ক্যাটাগরি · ব্র্যান্ড · ইউনিট", "Categories · brands · units"), tr("পণ্যের তালিকা তৈরি ও মুছুন", "Create & delete product lists"), Icons.Default.Category)
            Gated(cfg.value, plan.value, query.value, "warehouses", onOpenWarehouses, { askPlan.value = true }, tr("গুদাম ও স্থানান্তর", "Warehouses & transfers"), tr("গুদাম, স্টক, গুদাম-থেকে-গুদাম", "Warehouses, stock, transfers"), Icons.Default.Warehouse)
            Gated(cfg.value, plan.value, query.value, "forecast", onOpenForecast, { askPlan.value = true }, tr("স্টক পূর্বাভাস", "Stock forecast"), tr("কবে শেষ হবে, কত রিঅর্ডার", "When it runs out, how much to reorder"), Icons.Default.TrendingUp)
            Gated(cfg.value, plan.value, query.value, "reminders", onOpenReminders, { askPlan.value = true }, tr("বাকির রিমাইন্ডার", "Due reminders"), tr("WhatsApp / SMS তাগাদা", "WhatsApp / SMS follow-ups"), Icons.Default.NotificationsActive)
            Gated(cfg.value, plan.value, query.value, "accounting", onOpenAccounting, { askPlan.value = true }, tr("হিসাব — জার্নালের রিপোর্ট", "Accounting — journal reports"), tr("আয়-ব্যয়, ব্যালেন্স শিট, ট্রায়াল ব্যালেন্স", "Income-expense, balance sheet, trial balance"), Icons.Default.MenuBook)
            Gated(cfg.value, plan.value, query.value, "day_close", onOpenDayClose, { askPlan.value = true }, tr("দিন শেষ ও পুনরাবৃত্ত খরচ", "Day close & recurring expenses"), tr("ক্যাশ ড্রয়ার মিলান, ভাড়া/বিদ্যুৎ", "Reconcile the drawer, rent/electricity"), Icons.Default.Schedule)
            // Each row passes a fresh lambda that only sets askPlan to true. All nineteen rows
            // therefore share one flag, and the caller cannot tell from the flag which feature
            // raised it.
            Gated(cfg.value, plan.value, query.value, "installments", onOpenInstallments, { askPlan.value = true }, tr("কিস্তি", "Installments"), tr("বাকি বিল কিস্তিতে আদায়", "Collect due bills in installments"), Icons.Default.EventAvailable)
            Gated(cfg.value, plan.value, query.value, "batches", onOpenBatches, { askPlan.value = true }, tr("ব্যাচ / মেয়াদ", "Batches / expiry"), tr("FEFO — পুরোনো মেয়াদ আগে কাটে", "FEFO — earliest expiry is deducted first"), Icons.Default.Inventory2)
            Gated(cfg.value, plan.value, query.value, "deliveries", onOpenDeliveries, { askPlan.value = true }, tr("চালান", "Chalans"), tr("ডেলিভারি ও চালান ছাপুন", "Deliveries & chalan printing"), Icons.Default.LocalShipping)
            Gated(cfg.value, plan.value, query.value, "quotes", onOpenQuotes, { askPlan.value = true }, tr("কোটেশন / ক্রয় অর্ডার", "Quotations / purchase orders"), tr("কোটেশনকে বিক্রয়, PO অনুমোদন", "Turn quotes into sales, approve POs"), Icons.Default.RequestQuote)
            Gated(cfg.value, plan.value, query.value, "cheques", onOpenCheques, { askPlan.value = true }, tr("চেক রেজিস্টার", "Cheque register"), tr("গ্রহণ, প্রদান, ক্লিয়ার", "Receive, issue, clear"), Icons.Default.ReceiptLong)
            Gated(cfg.value, plan.value, query.value, "greetings", onOpenGreetings, { askPlan.value = true }, tr("শুভেচ্ছা", "Greetings"), tr("জন্মদিন ও ঈদ SMS", "Birthday & Eid SMS"), Icons.Default.Celebration)
            Gated(cfg.value, plan.value, query.value, "abc", onOpenAbc, { askPlan.value = true }, tr("ABC / ডেড স্টক", "ABC / dead stock"), tr("বিক্রয়ের অবদান ও অচল মজুদ", "Sales contribution & dead stock"), Icons.Default.BarChart)
            Gated(cfg.value, plan.value, query.value, "tutorials", onOpenTutorials, { askPlan.value = true }, tr("টিউটোরিয়াল", "Tutorials"), tr("ইউটিউবে শিখুন", "Learn on YouTube"), Icons.Default.School)
            Gated(cfg.value, plan.value, query.value, "referral", onOpenReferral, { askPlan.value = true }, tr("রেফারেল", "Referral"), tr("বন্ধু আনলে দুজনেই দিন পান", "Invite friends, both get days"), Icons.Default.Share)
            // This is the nineteenth and last gated row. The language card below is not passed
            // through Gated, so cfg, plan and query never hide or lock it.
            Gated(cfg.value, plan.value, query.value, "halkhata", onOpenHalkhata, { askPlan.value = true }, tr("হালখাতা", "Halkhata"), tr("বকেয়া আদায়ের আমন্ত্রণ কার্ড", "Invitation cards to collect dues"), Icons.Default.AutoStories)

            // Language picker: a card showing the current language, opening a chooser dialog.
            var langOpen by remember { mutableStateOf(false) }
            // collectAsState without an initial value needs a StateFlow, so lang always holds the
            // flow's current code. Both the card label and the dialog's radio selection recompose
            // when setLang changes it.
            val lang by themeVm.lang.collectAsState()
            // Only the exact code "en" shows English. "bn" or any other stored value falls back to
            // the Bangla label, so an unexpected code such as "fr" would still read as Bangla on
            // the card.
            val langLabel = if (lang == "en") "English" else tr("বাংলা", "Bangla")
            // The card uses the same surface colour, outline border and 16dp rounded corners as a
            // settings tile, so the language entry sits visually with the feature rows above it.
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
            ) {
                // clickable is applied after fillMaxWidth and before padding. The tap target
                // therefore spans the full card width, including the 16dp horizontal and 14dp
                // vertical padding, not just the text.
                Row(
                    Modifier.fillMaxWidth().clickable { langOpen = true }.padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the heading all leftover width in the Row. That pushes the
                    // current language label to the end edge, whatever the length of either
                    // string.
                    Text(tr("ভাষা", "Language"), fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                    // The current language is shown in the primary colour so it reads as the
                    // tappable value, while the heading on its left stays in the default text
                    // colour.
                    Text(langLabel, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
                }
            }
            // langOpen is kept with remember in this composition, so it starts false and is lost
            // if this content leaves composition. Every way out of the dialog below sets it back
            // to false.
            if (langOpen) {
                // There are three ways to close the dialog: a dismiss request, the Close button,
                // or picking an option. Only picking an option calls setLang, so dismissing or
                // pressing Close leaves the language exactly as it was.
                AkAlertDialog(
                    onDismissRequest = { langOpen = false },
                    title = { Text(tr("ভাষা", "Language")) },
                    icon = "🌐",
                    text = {
                        Column {
                            // There are two fixed options in display order, Bangla first and then
                            // English. Their labels are literal strings, not passed through tr, so
                            // each language name always appears in its own script whichever
                            // language is active.
                            listOf("bn" to "বাংলা", "en" to "English").forEach { (code, label) ->
                                Row(
                                    Modifier.fillMaxWidth()
                                        .clickable { themeVm.setLang(code); langOpen = false }
                                        .padding(vertical = 6.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The radio button repeats the row's click action, so a tap on
                                    // either one saves the code and closes the dialog. The button
                                    // is selected only when lang equals the code exactly, so for
                                    // any other stored value neither button is checked.
                                    RadioButton(selected = lang == code, onClick = { themeVm.setLang(code); langOpen = false })
                                    Text(label)
                                }
                            }
                            Spacer(Modifier.height(8.dp))
                            // This explanatory note sits under the options, separated by the 8dp
                            // spacer. It uses the small, muted style so it does not compete with
                            // the choices.
                            Text(
                                tr("ভাষা বদলালে সব স্ক্রিন সেই ভাষায় দেখাবে।", "Changing language switches every screen to that language."),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    },
                    confirmButton = { TextButton(onClick = { langOpen = false }) { Text(tr("বন্ধ", "Close")) } },
                )
            }
        }
    }
}
