package com.solneno.app.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Default when no provider is set; tr reads AppLang.current instead.
 */
val localAppLang = staticCompositionLocalOf { "bn" }

/** দুই ভাষার স্ট্রিং — Composable ও তার বাইরেও ব্যবহারযোগ্য */
fun tr(bn: String, en: String): String = when (AppLang.current) {
    "en" -> en
    else -> bn
}
