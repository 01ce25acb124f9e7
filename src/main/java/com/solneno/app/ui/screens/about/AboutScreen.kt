/*
 * Builds an about page from the brand state that ThemeViewModel exposes. The page shows a logo or
 * a letter badge, the display name, an optional tagline, a description card and an app/version
 * card. The brand flow is collected as Compose state, so any brand update recomposes the whole
 * page. AboutRow lays out each label/value pair in the second card, and the back action goes only
 * through the onBack callback handed to the top bar.
 */
package com.solneno.app.ui.screens.about

import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solneno.app.BuildConfig
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.tr

@Composable
fun AboutScreen(onBack: () -> Unit) {
    // The view model comes from Hilt, so the brand data is read from its flow rather than passed
    // in as a parameter.
    val tvm: ThemeViewModel = hiltViewModel()
    // Each new brand emission replaces b and recomposes the screen.
    val b by tvm.brand.collectAsState()
    // Falls back to the built-in description when the brand has no about text.
    val text = tr(b.about, b.aboutEn).ifBlank {
        // This lambda runs only when the first result is empty or whitespace-only, so a brand
        // whose about text is just spaces also gets the fallback.
        tr(
            "একখাতা বাংলাদেশের ছোট ও মাঝারি দোকানের জন্য বানানো একটি সম্পূর্ণ হিসাবের খাতা। বিক্রয়, ক্রয়, খরচ, পার্টির বাকি, স্টক ও কর্মচারীর বেতন — সব এক জায়গায়। দোকানের হিসাব দিন-শেষে মিলে যায়, মুনাফা নিজেই দেখা যায়। ইন্টারনেট ছাড়াও লেনদেন চলে, নেট এলে সব নিজে থেকেই সিঙ্ক হয়ে যায়।",
            "SolneNo is a complete digital ledger for small and medium shops in Bangladesh. Sales, purchases, expenses, party dues, stock and staff salary — all in one place. Daily books balance themselves and profit is a tap away. Works offline too; everything syncs when the internet returns."
        )
    }

    // With zero content insets, pad carries only the top bar's height. Inside the Column modifier,
    // padding(pad) comes first so scrolling starts below the bar, and imePadding sits before
    // verticalScroll so the keyboard shrinks the viewport. The 24dp padding is applied after the
    // scroll, so it pads the scrolled content.
    Scaffold(
        topBar = { AppTopBar(tr("আমাদের সম্পর্কে", "About us"), onBack = onBack) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp)
    ) { pad ->
        Column(
            Modifier
                .padding(pad)
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(12.dp))
            // Only a null logoUrl selects the letter badge. Any non-null value, including a blank
            // one, goes to AsyncImage, with the brand name as its content description.
            if (b.logoUrl != null) {
                AsyncImage(b.logoUrl, b.name, Modifier.size(96.dp).clip(RoundedCornerShape(22.dp)))
            } else {
                Box(
                    Modifier.size(96.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary),
                    contentAlignment = Alignment.Center
                ) {
                    // The badge shows the first char of nameBn, or of name when nameBn is blank.
                    // For example, a blank nameBn and the name "Shop" give "S". If both names are
                    // blank, the circle stays empty.
                    Text(
                        b.nameBn.ifBlank { b.name }.take(1),
                        color = Color.White, fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineLarge
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // Uses the same nameBn-then-name order as the badge, so the badge letter and the title
            // always agree.
            Text(b.nameBn.ifBlank { b.name }, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.titleLarge)
            // A blank tagline becomes null, so no Text is added and no empty line takes up space.
            b.tagline.takeIf { it.isNotBlank() }?.let {
                Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }

            Spacer(Modifier.height(20.dp))
            Surface(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 1.dp
            ) {
                Text(text, modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.bodyMedium)
            }

            Spacer(Modifier.height(14.dp))
            Surface(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 1.dp
            ) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    AboutRow(tr("অ্যাপ", "App"), "SolneNo")
                    // VERSION_NAME is the version string compiled into BuildConfig, not a value
                    // read at runtime.
                    AboutRow(tr("সংস্করণ", "Version"), BuildConfig.VERSION_NAME)
                }
            }

            Spacer(Modifier.height(20.dp))
            Text(
                tr("ভালোবাসা দিয়ে বানানো 🤍", "Made with love 🤍"),
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@Composable
private fun AboutRow(label: String, value: String) {
    // The label's weight(1f) takes the width left over after the value is measured, which pushes
    // the value to the row's right edge.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
    }
}
