/*
 * Builds the settings list of feature entries, each drawn through Gated with a string key, two
 * labels, an icon, the callback that opens the feature and a second callback. All entries share
 * one snapshot of the config, plan status and search query. Every entry except the plan one gets
 * the same second callback, which sets askPlan to true for the caller to act on. The caller owns
 * all state and navigation callbacks; this code only reads cfg, plan and query and only writes
 * askPlan.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.ui.theme.tr

/**
 * Although this extends ColumnScope, it puts its entries inside a new Column, so they stack as a
 * single child of the caller's column. Each onOpen callback goes to exactly one entry, except
 * onOpenPlan, which is passed twice.
 */
@Composable
fun ColumnScope.SettingsScreenColumnContent(
    onOpenDashboard: () -> Unit,
    onOpenOrders: () -> Unit,
    onOpenWarranty: () -> Unit,
    onOpenSalary: () -> Unit,
    onOpenCashFlow: () -> Unit,
    onOpenAdvances: () -> Unit,
    onOpenAttendance: () -> Unit,
    onOpenLoyalty: () -> Unit,
    onOpenSlipSettings: () -> Unit,
    onOpenPlan: () -> Unit,
    onOpenPayMethods: () -> Unit,
    cfg: State<AppConfigDto?>,
    plan: State<PlanStatusDto?>,
    query: MutableState<String>,
    askPlan: MutableState<Boolean>
)
 { Column {
            // Reading the three values here, during composition, subscribes this composable to
            // them, so any change to config, plan or query recomposes the list. The locals also
            // give all ten entries the same snapshot.
            val cfgState = cfg.value; val planState = plan.value; val qState = query.value
            // Entries appear in call order. The lambda after onOpenDashboard only sets askPlan to
            // true; nothing here sets it back to false, so that is left to whoever owns askPlan.
            Gated(cfgState, planState, qState, "reports", onOpenDashboard, { askPlan.value = true },
                tr("বিস্তারিত ড্যাশবোর্ড", "Detailed dashboard"), tr("উইজেট দিয়ে নিজের মতো সাজানো", "Customize with widgets"), Icons.Default.Assessment)
            Gated(cfgState, planState, qState, "orders", onOpenOrders, { askPlan.value = true },
                tr("অনলাইন অর্ডার", "Online orders"), tr("গ্রাহকের অর্ডার দেখুন ও নিশ্চিত করুন", "View & confirm customer orders"), Icons.Default.ShoppingCart)
            Gated(cfgState, planState, qState, "warranty", onOpenWarranty, { askPlan.value = true },
                tr("ওয়ারেন্টি যাচাই", "Warranty check"), tr("সিরিয়াল / IMEI দিয়ে খুঁজুন", "Look up by serial / IMEI"), Icons.Default.VerifiedUser)
            Gated(cfgState, planState, qState, "salary", onOpenSalary, { askPlan.value = true },
                tr("স্টাফ বেতন ও নিট লাভ/ক্ষতি", "Staff salary & net P/L"),
                tr("বেতন দিন, সব খরচ বাদে প্রকৃত মুনাফা দেখুন", "Pay salaries, see true profit after all costs"),
                Icons.Default.Payments)
            // Apart from labels, icon and callbacks, the key string is what tells Gated which
            // entry this is, alongside cfgState and planState. Renaming a key such as "cash_flow"
            // changes what Gated receives for this entry.
            Gated(cfgState, planState, qState, "cash_flow", onOpenCashFlow, { askPlan.value = true },
                tr("ক্যাশ ফ্লো", "Cash flow"), tr("নগদ কোথা থেকে এল, কোথায় গেল", "Where cash came from and went"), Icons.Default.AccountBalance)
            Gated(cfgState, planState, qState, "advances", onOpenAdvances, { askPlan.value = true },
                tr("বেতনের অগ্রিম", "Salary advances"), tr("স্টাফকে দেওয়া অগ্রিম ও বকেয়া", "Advances given to staff & balances"), Icons.Default.Handshake)
            Gated(cfgState, planState, qState, "attendance", onOpenAttendance, { askPlan.value = true },
                tr("স্টাফ উপস্থিতি", "Staff attendance"), tr("দৈনিক হাজিরা ও মাসের হিসাব", "Daily attendance & monthly totals"), Icons.Default.CalendarMonth)
            Gated(cfgState, planState, qState, "loyalty", onOpenLoyalty, { askPlan.value = true },
                tr("লয়ালটি পয়েন্ট", "Loyalty points"), tr("গ্রাহকের পয়েন্ট দেখুন ও ছাড় দিন", "View points & give discounts"), Icons.Default.CardGiftcard)
            Gated(cfgState, planState, qState, "slip_settings", onOpenSlipSettings, { askPlan.value = true },
                tr("স্লিপ ও প্রিন্টার", "Slips & printers"), tr("নকশা বাছাই, পূর্বরূপ ও ব্লুটুথ প্রিন্টার", "Designs, preview & Bluetooth printers"), Icons.Default.Print)
            // The plan entry opens the plan screen whether it is locked or not.
            Gated(cfgState, planState, qState, "plan", onOpenPlan, onOpenPlan,
                tr("প্ল্যান · তুলনা · ক্রয়", "Plans · compare · buy"), tr("প্ল্যান দেখুন, তুলনা করুন, QR দিয়ে কিনুন", "View plans, compare, buy with QR"), Icons.Default.CreditCard)
            // This is the only call that passes a trailing false; the other nine leave that
            // argument out and get Gated's default for it.
            Gated(cfgState, planState, qState, "pay_methods", onOpenPayMethods, { askPlan.value = true },
                tr("পেমেন্ট পদ্ধতি ও QR", "Payment methods & QR"), tr("বিকাশ/নগদ — স্ক্যান করে টাকা পাঠান", "bKash/Nagad — scan to pay"), Icons.Default.QrCode2, false)
 } }
