package com.solneno.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.AppThemeDto
import com.solneno.app.data.remote.dto.SiteBrandingDto

/**
 * SolneNo palette: emerald primary, neutrals, and semantic colors
 * (warning / danger / info).
 */

// ── Light ────────────────────────────────────────────────────────────────
internal val emerald         = Color(0xFF10B981)   // primary
/**
 * Used as the dark scheme's inversePrimary.
 */
internal val emeraldDark     = Color(0xFF059669)
internal val emeraldSoft     = Color(0xFFD1FAE5)   // primary container

internal val slate900        = Color(0xFF0F172A)   // default content
internal val Slate700        = Color(0xFF334155)
internal val slate500        = Color(0xFF64748B)   // muted text
internal val Slate300        = Color(0xFFCBD5E1)   // outline / borders
internal val Slate100        = Color(0xFFF1F5F9)

internal val danger          = Color(0xFFDC2626)
internal val dangerSoft      = Color(0xFFFDECEF)
internal val warning         = Color(0xFFF59E0B)
internal val WarningSoft     = Color(0xFFFEF3C7)
internal val info            = Color(0xFF3B82F6)
internal val InfoSoft        = Color(0xFFDBEAFE)

// Dashboard surfaces.
internal val MintBg          = Color(0xFFDCFCE7)   // pale mint
internal val MintCard        = Color(0xFFE8F9F0)   // soft mint card fill
/**
 * Shares dangerSoft, so changing dangerSoft also changes this card fill and the light
 * errorContainer.
 */
internal val RoseCard        = dangerSoft          // soft rose card fill
// Banner gradient.
internal val BannerGreen     = Color(0xFF0F7A46)   // banner gradient start
internal val BannerGreenDark = Color(0xFF0A5C34)   // banner gradient end
internal val PageBg          = Color(0xFFF4F6F8)  // page background
internal val Hairline        = Color(0xFFE6EBF1)

// ── Dark ─────────────────────────────────────────────────────────────────
internal val darkBg          = Color(0xFF0B1220)
internal val darkSurface     = Color(0xFF141C2B)
internal val DarkHairline    = Color(0xFF223047)

// Semantic names some screens use.
internal val Success         = emerald             // positive figures
internal val Muted           = slate500            // empty-list hints
internal val textSecondary   = Slate700
internal val mediumLine      = Slate300            // card border
internal val grain           = BannerGreen         // dark card fill under white text
internal val primaryDeep     = Color(0xFF064E3B)   // text on a primary button
internal val cornerRadius    = 14.dp

/**
 * Base for the light copy in SolneNoTheme. Tertiary, outlines, inverse and error-container roles
 * come only from here.
 */
private val LightColors = lightColorScheme(
    primary                  = emerald,
    onPrimary                = Color.White,
    primaryContainer         = emeraldSoft,
    onPrimaryContainer       = Color(0xFF064E3B),
    inversePrimary           = emeraldSoft,
    secondary                = info,
    onSecondary              = Color.White,
    tertiary                 = Color(0xFF0F766E),

    background               = PageBg,
    onBackground             = slate900,
    surface                  = Color.White,
    onSurface                = slate900,
    surfaceVariant           = Color(0xFFF3F6F9),
    onSurfaceVariant         = slate500,
    surfaceTint              = emerald,
    inverseSurface           = slate900,
    inverseOnSurface         = Color(0xFFF8FAFC),

    error                    = danger,
    onError                  = Color.White,
    errorContainer           = dangerSoft,
    onErrorContainer         = Color(0xFF7F1D1D),

    outline                  = Slate300,
    outlineVariant           = Hairline,
)

/**
 * Base for the dark copy. Tertiary is not set here, so it keeps the darkColorScheme default.
 */
private val DarkColors = darkColorScheme(
    primary                  = emerald,
    onPrimary                = Color.White,
    primaryContainer         = Color(0xFF064E3B),
    onPrimaryContainer       = emeraldSoft,
    inversePrimary           = emeraldDark,
    secondary                = info,
    onSecondary              = Color.White,

    background               = darkBg,
    onBackground             = Color(0xFFE8EEF6),
    surface                  = darkSurface,
    onSurface                = Color(0xFFE8EEF6),
    surfaceVariant           = Color(0xFF1B2537),
    onSurfaceVariant         = Color(0xFF9AA8BC),
    surfaceTint              = emerald,
    inverseSurface           = Color(0xFFE8EEF6),
    inverseOnSurface         = darkBg,

    error                    = Color(0xFFF87171),
    onError                  = Color(0xFF450A0A),
    errorContainer           = Color(0xFF7F1D1D),
    onErrorContainer         = Color(0xFFFECACA),
    outline                  = Color(0xFF3D4B60),
    outlineVariant           = DarkHairline,
)

/**
 * Typography on the default font family with custom sizes, weights and line heights.
 */
private val AppTypography = Typography(
    headlineMedium = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.SemiBold, lineHeight = 31.sp),
    headlineSmall  = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, lineHeight = 27.sp),
    titleLarge     = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold, lineHeight = 23.sp),
    titleMedium    = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium,   lineHeight = 20.sp),
    titleSmall     = TextStyle(fontSize = 12.5.sp, fontWeight = FontWeight.Medium, lineHeight = 18.sp),
    bodyLarge      = TextStyle(fontSize = 14.sp, lineHeight = 21.sp),
    bodyMedium     = TextStyle(fontSize = 13.sp, lineHeight = 19.sp),
    bodySmall      = TextStyle(fontSize = 11.5.sp, lineHeight = 17.sp),
    labelLarge     = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium, lineHeight = 19.sp),
    labelMedium    = TextStyle(fontSize = 11.5.sp, lineHeight = 16.sp),
    labelSmall     = TextStyle(fontSize = 10.sp, lineHeight = 14.sp),
)

/** Rounded corner radii for the app's shapes. */
private val AppShapes = Shapes(
    extraSmall = RoundedCornerShape(10.dp),
    small      = RoundedCornerShape(14.dp),
    medium     = RoundedCornerShape(18.dp),
    large      = RoundedCornerShape(22.dp),
    extraLarge = RoundedCornerShape(28.dp),
)

/** Parse a `#RRGGBB` hex string; null on anything invalid (so we fall back). */
fun parseBrandHex(hex: String?): Color? {
    // Trims whitespace and one leading "#", so " #10B981 " and "10B981" both become "10B981". A
    // null input returns null.
    val h = hex?.trim()?.removePrefix("#") ?: return null
    // Only six hex digits are accepted. Three-digit and eight-digit (alpha) forms return null, so
    // input never sets transparency.
    if (h.length != 6) return null
    // parseColor throws on non-hex characters such as "GG0000". runCatching turns that into null
    // so the caller falls back.
    return runCatching { Color(android.graphics.Color.parseColor("#$h")) }.getOrNull()
}

/**
 * App theme: picks light or dark from [themeMode] and applies brand colours
 * from [config]'s theme or [brand]'s colour.
 */
@Composable
fun SolneNoTheme(
    /** ThemeMode key: system | light | dark. */
    themeMode: String = "system",
    /** Site branding; its colour is used when no primary override is present. */
    brand: SiteBrandingDto? = null,
    /** App config; its theme palette overrides the default values. */
    config: AppConfigDto? = null,
    content: @Composable () -> Unit,
) {
    val mode = themeMode
    val fallbackPrimary = brand?.color
    val dto: AppThemeDto? = config?.theme
    // Matches the ThemeMode keys exactly. "system", null-derived defaults and any unknown string
    // all follow the device setting.
    val dark = when (mode) {
        "dark" -> true
        "light" -> false
        else -> isSystemInDarkTheme()
    }
    // Resolve each token: server DTO wins, then the fallback (primary
    // only), then the SolneNo default. Null/invalid hex simply skips.
    val primary = parseBrandHex(dto?.primary) ?: parseBrandHex(fallbackPrimary) ?: emerald
    val accent = parseBrandHex(dto?.accent) ?: info
    val dangerC = parseBrandHex(dto?.danger) ?: danger
    val background = parseBrandHex(dto?.background) ?: PageBg
    val surface = parseBrandHex(dto?.surface) ?: Color.White
    val ink = parseBrandHex(dto?.ink) ?: slate900
    // darkBg and darkSurface are read only in the dark branch. background, surface and ink are
    // read only in the light branch.
    val darkBgC = parseBrandHex(dto?.darkBg) ?: darkBg
    val darkSurfaceC = parseBrandHex(dto?.darkSurface) ?: darkSurface

    // The base scheme is copied, so every role not named here keeps the DarkColors or LightColors
    // value. onPrimary is forced white whatever primary resolves to. The container is primary at
    // 22% alpha in dark and 14% in light. In dark, surfaceVariant takes darkSurface and on-colours
    // stay fixed, so ink has no effect.
    val scheme = if (dark) DarkColors.copy(
        primary = primary,
        onPrimary = Color.White,
        primaryContainer = primary.copy(alpha = 0.22f),
        onPrimaryContainer = Color.White,
        secondary = accent,
        background = darkBgC,
        onBackground = Color(0xFFE8EEF6),
        surface = darkSurfaceC,
        onSurface = Color(0xFFE8EEF6),
        surfaceVariant = darkSurfaceC,
        surfaceTint = primary,
        error = dangerC,
    ) else LightColors.copy(
        primary = primary,
        onPrimary = Color.White,
        primaryContainer = primary.copy(alpha = 0.14f),
        onPrimaryContainer = primary,
        secondary = accent,
        background = background,
        onBackground = ink,
        surface = surface,
        onSurface = ink,
        surfaceTint = primary,
        error = dangerC,
    )

    // Every composable in content reads colours, type and shapes from this scheme.
    MaterialTheme(
        colorScheme = scheme,
        typography  = AppTypography,
        shapes      = AppShapes,
        content     = content,
    )
}
