/*
 * Two composables draw the branded entry screens: an animated splash pane and a phone-and-password
 * sign-in form. Both collect the brand, logo and config flows from ThemeViewModel and pick each
 * colour by parsing configured hex strings, falling back to fixed theme colours. The splash
 * settings decide which parts are shown and whether a spinner layout is used, while three
 * animations drive the logo and text. The login screen keeps the field values and a touched flag
 * in local state, validates only after the first submit, and calls AuthViewModel.login. It
 * navigates through onLoggedIn once the auth state reports loggedIn, and its support buttons hand
 * off to external apps through intents.
 */
package com.solneno.app.ui.screens.auth

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Login
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.OfflineBanner
import com.solneno.app.ui.components.PasswordField
import com.solneno.app.ui.components.PhoneField
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.darkBg
import com.solneno.app.ui.theme.darkSurface
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.emeraldDark
import com.solneno.app.ui.theme.parseBrandHex
import com.solneno.app.ui.theme.tr
import kotlinx.coroutines.delay

/** Emerald splash / loading view — brand block on a green gradient. */
@Composable
fun SplashPane(model: ThemeViewModel = hiltViewModel()) {
    // collectAsState recomposes the pane whenever brand, logo or config emits, so colours and text
    // follow live changes.
    val brand by model.brand.collectAsState()
    val logo by model.logo.collectAsState()
    val config by model.config.collectAsState()
    val s = config.splash
    // A blank brand name falls back to a fixed title instead of showing empty text.
    val title = brand.name.ifBlank { tr("একখাতা", "SolneNo") }
    // Configured splash colours first, then the brand colour, then theme defaults.
    val top = parseBrandHex(s.bg) ?: parseBrandHex(brand.color) ?: emerald
    // The bottom colour skips brand.color, so with bg and bg2 unset and a brand colour set, the
    // gradient runs from the brand colour to emeraldDark.
    val bot = parseBrandHex(s.bg2) ?: emeraldDark
    val nameCol = parseBrandHex(s.nameColor) ?: Color.White
    val tagCol = parseBrandHex(s.taglineColor) ?: Color.White.copy(alpha = 0.85f)
    // "solid" repeats the top colour to get a flat fill through the same gradient call, and "dark"
    // ignores the configured colours; any other value, including an unknown string, uses the
    // top-to-bottom gradient.
    val fill = when (s.style) {
        "solid" -> Brush.verticalGradient(listOf(top, top))
        "dark" -> Brush.verticalGradient(listOf(darkBg, darkSurface))
        else -> Brush.verticalGradient(listOf(top, bot))
    }

    // Both Animatables start at 0 and are remembered, so recomposition does not restart them;
    // reveal drives the logo scale and alpha, and textReveal drives the name and tagline slide.
    val reveal = remember { Animatable(0f) }
    val textReveal = remember { Animatable(0f) }
    // LaunchedEffect(Unit) runs once while the pane stays in composition; a damping ratio of 0.5
    // lets the spring overshoot 1 before it settles, which gives the logo a bounce.
    LaunchedEffect(Unit) { reveal.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 200f)) }
    LaunchedEffect(Unit) {
        // The 250 ms delay starts the text after the logo has begun to appear; the text then eases
        // in over 600 ms.
        delay(250)
        textReveal.animateTo(1f, tween(600))
    }
    // The scale swings between 1 and 1.045, taking 1500 ms each way and reversing, for as long as
    // the pane is shown.
    val pulse by rememberInfiniteTransition(label = "splash-pulse").animateFloat(
        1f, 1.045f,
        animationSpec = infiniteRepeatable(tween(1500), RepeatMode.Reverse), label = "splash-pulse-scale",
    )

    Box(
        Modifier.fillMaxSize().background(fill),
        contentAlignment = Alignment.Center,
    ) {
        // Offline notice pinned to the top.
        OfflineBanner(Modifier.align(Alignment.TopCenter), vendorFirst = true)
        // Box children are drawn in declaration order, so this scrim dims only the gradient and
        // the banner and sits beneath the spinner and the logo.
        if (s.spinner) Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.2f)))

        if (s.spinner) {
            // With the spinner, the name and tagline sit blurred near the top, over the dimming scrim.
            Column(
                Modifier.align(Alignment.TopCenter).fillMaxWidth().padding(top = 64.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // In spinner mode the name is drawn at 80% of its configured alpha and blurred by
                // 5 dp.
                if (s.showName) Text(
                    title,
                    style = MaterialTheme.typography.headlineMedium,
                    color = nameCol.copy(alpha = 0.8f),
                    modifier = Modifier.blur(5.dp),
                )
                // Unlike the login screen, the splash has no fallback tagline: a blank tagline
                // shows nothing, even when showTagline is set.
                if (s.showTagline && brand.tagline.isNotBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        brand.tagline,
                        style = MaterialTheme.typography.bodyMedium,
                        color = tagCol.copy(alpha = 0.8f),
                        modifier = Modifier.blur(5.dp),
                    )
                }
            }
        }
        // The inner Box centres the 184 dp ring and the logo column on the same point, so the logo
        // sits inside the spinner.
        Box(contentAlignment = Alignment.Center) {
            if (s.spinner) CircularProgressIndicator(
                modifier = Modifier.size(184.dp),
                strokeWidth = 4.dp,
                color = Color.White.copy(alpha = 0.92f),
                trackColor = Color.White.copy(alpha = 0.16f),
            )
            Column(
                modifier = Modifier.graphicsLayer {
                    // The pulse is scaled by 0.6 at reveal 0 and by 1 at reveal 1; for example,
                    // reveal 0.5 and pulse 1.02 give 1.02 × 0.8 = 0.816. Reading these values
                    // inside the graphicsLayer lambda updates the layer on each frame without
                    // recomposing the column.
                    val s2 = pulse * (0.6f + 0.4f * reveal.value)
                    scaleX = s2; scaleY = s2; alpha = reveal.value
                },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (s.showLogo) {
                    // The loaded bitmap is preferred; without one, BrandLogoContent is drawn on a
                    // translucent rounded surface. With showLogo off, the column is empty but
                    // still animated.
                    if (logo != null) Image(
                        bitmap = logo!!.asImageBitmap(),
                        contentDescription = brand.name,
                        modifier = Modifier.height(140.dp).widthIn(max = 340.dp),
                        contentScale = ContentScale.Fit,
                    ) else Surface(shape = RoundedCornerShape(26.dp), color = Color.White.copy(alpha = 0.18f)) {
                        BrandLogoContent(tone = nameCol, brand = brand, size = 88.dp, textSize = 44.dp)
                    }
                }
            }
        }
        if (!s.spinner) Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (s.showName) {
                Spacer(Modifier.height(16.dp))
                Text(
                    title,
                    style = MaterialTheme.typography.headlineMedium,
                    color = nameCol,
                    modifier = Modifier.graphicsLayer {
                        alpha = textReveal.value
                        // translationY is in pixels, so the name slides up from 24 px below its
                        // place: at textReveal 0.5 the offset is 12 px, and at 1 it is 0.
                        translationY = (1f - textReveal.value) * 24f
                    },
                )
            }
            if (s.showTagline && brand.tagline.isNotBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    brand.tagline,
                    style = MaterialTheme.typography.bodyMedium,
                    color = tagCol,
                    modifier = Modifier.graphicsLayer {
                        // It uses the same curve as the name, so both lines fade and slide
                        // together.
                        alpha = textReveal.value
                        translationY = (1f - textReveal.value) * 24f
                    },
                )
            }
        }
    }
}

/** Phone + password sign-in. */
@Composable
fun LoginScreen(
    onLoggedIn: () -> Unit, onRegister: () -> Unit, onForgotPassword: () -> Unit = {},
    model: AuthViewModel = hiltViewModel(), themeModel: ThemeViewModel = hiltViewModel(),
) {
    // The auth state supplies loading, error and loggedIn; the theme model supplies the brand and
    // layout data shared with the splash.
    val state by model.state.collectAsState()
    val brand by themeModel.brand.collectAsState()
    val logo by themeModel.logo.collectAsState()
    val config by themeModel.config.collectAsState()
    val ctx = LocalContext.current
    // Header colours from the splash settings, falling back to the brand colour / theme primary,
    // then plain defaults when unset.
    val heroTop = parseBrandHex(config.splash.bg) ?: parseBrandHex(brand.color) ?: emerald
    // Unlike the splash, the bottom colour tries the theme primary colour before emeraldDark.
    val heroBot = parseBrandHex(config.splash.bg2) ?: parseBrandHex(config.theme.primary) ?: emeraldDark
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // touched stays false until the first submit, so no errors show while the user first types;
    // after that, both errors are recomputed on every keystroke.
    var touched by remember { mutableStateOf(false) }

    // For example, after a submit with phone "0171", the length of 4 gives the 11-digit message;
    // only a lower bound is checked, so 12 characters pass.
    val phoneError = if (!touched) null else when {
        phone.isBlank() -> tr("মোবাইল নম্বর দিন", "Enter mobile number")
        phone.length < 11 -> tr("১১ অঙ্কের নম্বর দিন", "Enter the 11-digit number")
        else -> null
    }
    val passwordError = if (!touched) null else if (password.isBlank()) tr("পাসওয়ার্ড দিন", "Enter password") else null
    val title = brand.name.ifBlank { tr("একখাতা", "SolneNo") }
    // A blank brand tagline falls back to a fixed line, so the header always has two text lines.
    val tagline = brand.tagline.ifBlank { tr("আপনার ব্যবসার ডিজিটাল সহকারী", "Your business's digital assistant") }

    // submit uses the same thresholds as the error messages, so login is called only when both
    // errors would be null.
    fun submit() {
        touched = true
        if (phone.length >= 11 && password.isNotBlank()) model.login(phone, password)
    }
    // Keyed on loggedIn, the effect restarts only when the flag changes, and it calls onLoggedIn
    // when the flag becomes true.
    LaunchedEffect(state.loggedIn) { if (state.loggedIn) onLoggedIn() }

    Box(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // Branded header band behind the logo.
        Box(
            Modifier.fillMaxWidth().height(260.dp)
                .background(Brush.verticalGradient(listOf(heroTop, heroBot))),
        )

        // imePadding is applied before verticalScroll, so the form stays scrollable above the
        // keyboard; the 56 dp spacer below places the logo inside the 260 dp header band.
        Column(
            modifier = Modifier.fillMaxSize().imePadding().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(56.dp))
            if (logo != null) Image(
                bitmap = logo!!.asImageBitmap(),
                contentDescription = brand.name,
                modifier = Modifier.height(92.dp).widthIn(max = 300.dp),
                contentScale = ContentScale.Fit,
            ) else Surface(shape = CircleShape, color = Color.White.copy(alpha = 0.18f)) {
                // Without a loaded bitmap, the brand mark is drawn in white on a translucent
                // circle over the header gradient.
                BrandLogoContent(tone = Color.White, brand = brand)
            }
            Spacer(Modifier.height(12.dp))
            Text(title, color = Color.White, style = MaterialTheme.typography.headlineSmall)
            Text(tagline, color = Color.White.copy(alpha = 0.85f), style = MaterialTheme.typography.bodyMedium)

            Spacer(Modifier.height(28.dp))

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                color = MaterialTheme.colorScheme.surface,
                shadowElevation = 10.dp,
            ) {
                Column(
                    Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(tr("স্বাগতম", "Welcome"), style = MaterialTheme.typography.titleLarge)
                    // Shows whatever error the auth state currently carries, above the fields.
                    AlertBanner(message = state.error)
                    PhoneField(phone, { phone = it }, error = phoneError, autoFocus = true)
                    PasswordField(password, { password = it }, error = passwordError, imeAction = ImeAction.Done)
                    // Right-aligned "Forgot password?" link under the password.
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                        TextButton(onClick = onForgotPassword) { Text(tr("পাসওয়ার্ড ভুলে গেছেন?", "Forgot password?")) }
                    }
                    // The local submit function is passed as the click handler, and state.loading
                    // is forwarded to the button.
                    PrimaryButton(tr("লগইন করুন", "Log in"), ::submit, Modifier.fillMaxWidth(), loading = state.loading, icon = Icons.Default.Login)
                }
            }

            Spacer(Modifier.height(18.dp))

            // The register link appears only while the config has registration open.
            if (config.registrationOpen) Row(verticalAlignment = Alignment.CenterVertically) {
                Text(tr("নতুন দোকান?", "New shop?"), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                TextButton(onClick = onRegister) { Text(tr("নিবন্ধন করুন", "Register")) }
            }
            // Support contact line under the form.
            if (brand.supportPhone.isNotBlank() || brand.supportEmail.isNotBlank()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(tr("সাহায্য প্রয়োজন?", "Need help?"), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    if (brand.supportPhone.isNotBlank()) {
                        // Local 11-digit numbers get the 880 country prefix for WhatsApp.
                        val digits = brand.supportPhone.filter(Char::isDigit)
                            .let { d -> if (d.length == 11 && d.startsWith("0")) "880" + d.drop(1) else d }
                        // For example, "01712-345678" filters to "01712345678", which is 11 digits
                        // starting with 0 and becomes "8801712345678"; a number already starting
                        // with 880 passes through unchanged, and a phone with no digits shows no
                        // button.
                        if (digits.isNotEmpty()) TextButton(onClick = {
                            runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$digits"))) }
                        }) { Text("WhatsApp") }
                    }
                    // The support email is inserted into the mailto URI exactly as configured.
                    if (brand.supportEmail.isNotBlank()) TextButton(onClick = {
                        runCatching { ctx.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${brand.supportEmail}"))) }
                    }) { Text(tr("ইমেইল", "Email")) }
                }
            }
            // Together, the two spacers leave 36 dp below the last row.
            Spacer(Modifier.height(8.dp))
            Spacer(Modifier.height(28.dp))
        }
    }
}
