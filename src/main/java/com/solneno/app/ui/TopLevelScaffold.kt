/*
 * Chooses what the whole window shows and hosts navigation. It reads config and plan from
 * ThemeViewModel, and the token and business name from SessionStore. When forceUpdate is set and
 * the installed version is below minVersion, only ForcedUpdate is composed. Otherwise one
 * NavController drives the drawer, the bottom bar and SolneNoAppContent, and the current route
 * decides whether the bar and the drawer swipe are available. Two effects run alongside: one
 * schedules or cancels update nudges, and the other consumes MainActivity's launchExtra.
 */
package com.solneno.app.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.solneno.app.BuildConfig
import com.solneno.app.MainActivity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.push.UpdateNudges
import com.solneno.app.ui.navigation.AppSideDrawerPlanLabel
import com.solneno.app.ui.navigation.BottomItem
import com.solneno.app.ui.navigation.SolneNoAppContent
import com.solneno.app.ui.navigation.VersionGate
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.tr
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The main tabs; the bottom bar and the drawer swipe appear only when the current route equals one
 * of these routes. Each item holds a Bengali and an English label, and tr chooses between them.
 */
private val bottomItems = listOf(
    BottomItem("home", "হোম", "Home", Icons.Default.Home),
    BottomItem("transactions", "লেনদেন", "Transactions", Icons.AutoMirrored.Filled.ReceiptLong),
    BottomItem("parties", "পার্টি", "Parties", Icons.Default.People),
    BottomItem("products", "পণ্য", "Products", Icons.Default.Inventory2),
    BottomItem("settings", "আরও", "More", Icons.Default.Settings),
)

/**
 * None of these routes is a bottom tab, so opening one from the drawer hides the bottom bar.
 */
private val drawerItems = listOf(
    BottomItem("profile", "প্রোফাইল", "Profile", Icons.Default.Person),
    BottomItem("business", "ব্যবসা", "Business", Icons.Default.Business),
    BottomItem("plans", "প্ল্যান", "Plans", Icons.Default.WorkspacePremium),
    BottomItem("notifications", "বিজ্ঞপ্তি", "Notifications", Icons.Default.Notifications),
    BottomItem("support", "সাহায্য", "Help", Icons.Default.SupportAgent),
    BottomItem("about", "সম্পর্কে", "About", Icons.Default.Info),
)

/**
 * The app shell: the side drawer (business and plan), the bottom bar on the main tabs and the
 * forced-update gate around the navigation graph in [SolneNoAppContent].
 */
@Composable
fun TopLevelScaffold(session: SessionStore) {
    val context = LocalContext.current
    val themeVm: ThemeViewModel = hiltViewModel()
    // config comes from a StateFlow, so the update checks below already have a value on the first
    // composition.
    val config by themeVm.config.collectAsState()
    val plan = themeVm.plan.collectAsState()
    // null যতক্ষণ টোকেন পড়া হয়নি
    val isAuthenticated = remember(session) { session.token.map { it != null } }.collectAsState(initial = null)
    // Null until the first value arrives; meanwhile the drawer shows the "My shop" fallback.
    val businessName by session.businessName.collectAsState(initial = null)

    // নতুন ভার্সন থাকলে দিনে দুবার আপডেট-নাজ; না থাকলে বাতিল
    LaunchedEffect(config.latestVersion) {
        // Keyed on latestVersion, so this reruns only when the server's latest version changes,
        // not on every recomposition.
        if (VersionGate.isBelow(BuildConfig.VERSION_NAME, config.latestVersion)) {
            UpdateNudges.schedule(context, config.latestVersion)
        } else {
            UpdateNudges.cancel(context)
        }
    }
    // Both conditions are needed: forceUpdate on an up-to-date install still shows the normal app.
    // The early return skips the navigation graph, the drawer and the launch-extra effect, so
    // nothing else can be reached.
    if (config.forceUpdate && VersionGate.isBelow(BuildConfig.VERSION_NAME, config.minVersion)) {
        ForcedUpdate(config)
        return
    }

    val navController = rememberNavController()
    val entry by navController.currentBackStackEntryAsState()
    val route = entry?.destination?.route
    // For example, when logged in on parties the bar is shown; on profile, or while
    // isAuthenticated is still null, it is hidden.
    val showBottomBar = isAuthenticated.value == true && bottomItems.any { it.route == route }
    val drawer = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    // নোটিফিকেশনের "open" এক্সট্রা: লগইন থাকলে সেই স্ক্রিন খোলে, তারপর মুছে ফেলে; "update" (আপডেট-নাজ) আপডেট লিংক খোলে
    val activity = context as? MainActivity
    // The safe cast above gives null outside MainActivity, which leaves open null and disables the
    // effect below.
    val open = activity?.launchExtra
    LaunchedEffect(open, isAuthenticated.value, route) {
        // Waits for three things: an extra, a confirmed login (null does not count) and a route
        // other than login. route is a key, so the effect reruns once the graph settles on a
        // screen.
        if (open != null && isAuthenticated.value == true && route != null && route != "login") {
            // Cleared before acting so a later rerun cannot open it again; the local open still
            // holds the value.
            activity.launchExtra = null
            // "update" opens the update link through an ACTION_VIEW intent, and any other value is
            // treated as a route. runCatching drops an unknown route or a missing handler instead
            // of crashing.
            if (open == "update") runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateLink(config)))) }
            else runCatching { navController.navigate(open) }
        }
    }

    // Swiping opens the drawer only where the bottom bar is shown.
    ModalNavigationDrawer(
        drawerState = drawer,
        gesturesEnabled = showBottomBar,
        drawerContent = {
            ModalDrawerSheet {
                Text(
                    businessName ?: tr("আমার দোকান", "My shop"),
                    Modifier.padding(16.dp),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
                AppSideDrawerPlanLabel(MaterialTheme.colorScheme.primary, plan)
                HorizontalDivider(Modifier.padding(vertical = 8.dp))
                // Closing is launched because it suspends, while navigation runs at once. There is
                // no popUpTo, so each drawer pick adds to the back stack.
                drawerItems.forEach { item ->
                    NavigationDrawerItem(
                        label = { Text(tr(item.labelBn, item.labelEn)) },
                        icon = { Icon(item.icon, null) },
                        selected = route == item.route,
                        onClick = {
                            scope.launch { drawer.close() }
                            navController.navigate(item.route)
                        },
                    )
                }
            }
        },
    ) {
        Scaffold(
            bottomBar = {
                if (showBottomBar) {
                    NavigationBar {
                        bottomItems.forEach { item ->
                            NavigationBarItem(
                                selected = route == item.route,
                                onClick = {
                                    navController.navigate(item.route) {
                                        // Pops back to home while saving the popped tabs' state,
                                        // so tabs do not pile up: home, then parties, then
                                        // products leaves only home and products. restoreState
                                        // brings back a tab's saved stack, and launchSingleTop
                                        // avoids a second copy of the current tab.
                                        popUpTo("home") { saveState = true }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                },
                                icon = { Icon(item.icon, null) },
                                label = { Text(tr(item.labelBn, item.labelEn)) },
                            )
                        }
                    }
                }
            },
        ) { padding ->
            SolneNoAppContent(navController, showBottomBar, isAuthenticated)(padding)
        }
    }
}

/** পুরনো ভার্সন বন্ধ: আপডেট না করে অ্যাপ চলে না। */
@Composable
private fun ForcedUpdate(config: AppConfigDto) {
    val context = LocalContext.current
    val url = updateLink(config)
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // updateNoteBn is shown in either language; only when it is blank does tr pick the
        // fallback text.
        Text(
            config.updateNoteBn.ifBlank { tr("অ্যাপটি আপডেট করুন", "Please update the app") },
            style = MaterialTheme.typography.titleMedium,
        )
        // When all three links are blank, no button appears and the screen offers no way forward.
        if (url.isNotBlank()) {
            Button(
                onClick = { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } },
                modifier = Modifier.padding(top = 16.dp),
            ) { Text(tr("আপডেট", "Update")) }
        }
    }
}

/** আপডেটের লিংক: updateUrl, না থাকলে Play Store, না থাকলে APK। */
private fun updateLink(config: AppConfigDto) = config.updateUrl.ifBlank { config.playStoreUrl }.ifBlank { config.apkUrl }
