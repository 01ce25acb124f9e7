package com.solneno.app.ui.theme

/**
 * The user's app-theme preference. Unknown keys resolve to [SYSTEM], which
 * follows the device's light/dark setting.
 */
enum class ThemeMode(
    /** Storage key. */
    val key: String,
    /** Display label (Bangla). */
    val label: String,
    /** Display label (English). */
    val labelEn: String,
) {
    /**
     * Keys must stay equal to the strings matched in SolneNoTheme. Renaming one makes stored
     * values resolve to SYSTEM.
     */
    SYSTEM("system", "সিস্টেম অনুযায়ী", "System"),
    LIGHT("light", "উজ্জ্বল", "Light"),
    DARK("dark", "অন্ধকার", "Dark");

    companion object {
        /**
         * Null or unrecognised keys return SYSTEM, never null.
         */
        fun from(key: String?): ThemeMode = entries.firstOrNull { it.key == key } ?: SYSTEM
    }
}
