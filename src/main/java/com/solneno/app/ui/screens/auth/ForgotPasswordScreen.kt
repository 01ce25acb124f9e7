/*
 * Drives a four-step password reset from the state of ForgotPasswordViewModel: step 1 asks for a
 * mobile number or email, step 2 for the code that was sent, and step 3 for a new password; any
 * other step value shows the success screen. The composable reads state through collectAsState, so
 * each new snapshot from the model recomposes the screen. User input goes back through the model's
 * on… callbacks, and actions go through sendCode, verifyCode, resetPassword and back, so the model
 * alone decides when the step changes. The header, the form and the primary button are each picked
 * by their own `when` on state.step, and the top-bar back logic also tests step ranges, so adding
 * or renumbering a step means updating all four.
 */
package com.solneno.app.ui.screens.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

// ── ForgotPasswordScreen ──────────────────────────────────────────────────────
@Composable
fun ForgotPasswordScreen(
    onBack: () -> Unit,
    onDone: () -> Unit,
    model: ForgotPasswordViewModel = hiltViewModel(),
) {
    // The `by` delegate makes every read of `state` below see the latest snapshot. Any change in
    // the model's flow therefore recomposes this whole function, which includes switching steps.
    val state by model.state.collectAsState()

    // The top-bar back handler sends steps 2 and 3 to model.back(). Step 1 and every value of 4 or
    // more leave through onBack instead, so on the success screen the arrow exits rather than
    // going back to the password form.
    Scaffold(
        topBar = {
            AppTopBar(
                title  = tr("পাসওয়ার্ড রিসেট", "Reset password"),
                onBack = {
                    // step 2/3 এ back চাপলে আগের step এ যাবে; step ১ এ login এ ফিরবে
                    if (state.step > 1 && state.step < 4) model.back() else onBack()
                },
            )
        },
    ) { p ->
        Column(
            Modifier
                .padding(p)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // step ভেদে header অংশ
            val (emoji, title, sub) = when (state.step) {
                // The header is destructured from a Triple chosen by step. Steps 1–3 are matched
                // exactly, and every other value, such as 0, 4 or 7, falls to the else branch and
                // shows the success header. In step 1 the subtitle only mentions email when
                // otpEnabled is false, matching the hidden tab row further down.
                1 -> Triple(
                    "🔑",
                    tr("পাসওয়ার্ড ভুলে গেছেন?", "Forgot password?"),
                    if (state.otpEnabled)
                        tr("মোবাইল বা ইমেইল — যেটাতে সুবিধা সেটাই বাছুন", "Pick whichever suits you — mobile or email")
                    else
                        tr("আপনার ইমেইল দিন — আমরা কোড পাঠাব", "Enter your email — we'll send a code"),
                )
                // The subtitle repeats state.identifier exactly as the model holds it. If a user
                // typed " 01711 " with spaces, those spaces appear here too.
                2 -> Triple(
                    "📱",
                    tr("কোড যাচাই করুন", "Verify code"),
                    tr("${state.identifier} এ পাঠানো ৬ সংখ্যার কোড দিন", "Enter the 6-digit code sent to ${state.identifier}"),
                )
                // Step 3 only ever shows this static header. Any password rules are left to the
                // model, because nothing on this screen checks strength.
                3 -> Triple(
                    "🔒",
                    tr("নতুন পাসওয়ার্ড", "New password"),
                    tr("একটি শক্তিশালী পাসওয়ার্ড বেছে নিন", "Choose a strong password"),
                )
                else -> Triple(
                    "✅",
                    tr("সফল হয়েছে!", "Success!"),
                    tr("আপনার পাসওয়ার্ড পরিবর্তন হয়েছে", "Your password has been changed"),
                )
            }

            // This is the rounded badge behind the step emoji. The emerald tint is applied through
            // copy's first parameter, which is alpha, so the background is emerald at 12% opacity.
            Surface(
                Modifier.size(64.dp),
                RoundedCornerShape(20.dp),
                emerald.copy(0.12f)
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(emoji, fontSize = 30.sp)
                }
            }
            Spacer(Modifier.height(14.dp))
            Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            // The subtitle is centered because it can wrap to several lines, especially in step 2
            // where it holds the identifier.
            Text(
                sub,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(24.dp))

            // ── Dev debug banner ─────────────────────────────────────────────
            // সার্ভার debug কোড পাঠালে step 2 এ সেটা দেখাবে
            if (state.step == 2 && state.debugCode != null) {
                // The banner appears only when both conditions hold, step 2 and a non-null
                // debugCode. It shows whatever string the model received. Its container and text
                // colors are fixed values that do not follow the MaterialTheme color scheme, so
                // the banner looks the same in light and dark themes.
                Card(
                    Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFFEF3C7)),
                ) {
                    Row(
                        Modifier.padding(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text("🛠", fontSize = 20.sp)
                        // weight(1f) gives this column all the row width left after the icon. A
                        // long code or translation then wraps inside the card instead of pushing
                        // past its edge.
                        Column(Modifier.weight(1f)) {
                            Text(
                                tr("ডেভ মোড — OTP সার্ভিস বন্ধ", "DEV MODE — OTP service off"),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelMedium,
                                color = Color(0xFF92400E),
                            )
                            Text(
                                tr(
                                    "সার্ভার থেকে কোড: ${state.debugCode}",
                                    "Code from server: ${state.debugCode}",
                                ),
                                style = MaterialTheme.typography.bodySmall,
                                color = Color(0xFF92400E),
                            )
                        }
                    }
                }
                Spacer(Modifier.height(14.dp))
            }

            // ── Info message ──────────────────────────────────────────────────
            state.info?.let {
                // The info text is not tied to a step. It shows on any step, including the success
                // screen, whenever the model sets it, and it disappears once the model sets it
                // back to null.
                Text(
                    it,
                    style = MaterialTheme.typography.bodySmall,
                    color = emerald,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(12.dp))
            }

            // ── Step-specific form area ───────────────────────────────────────
            when (state.step) {
                // ── Step 1: identifier ───────────────────────────────────────
                1 -> {
                    // tab switch শুধু OTP enabled হলে দেখাবে
                    if (state.otpEnabled) {
                        // The row is clipped before the background is drawn, so the surfaceVariant
                        // fill takes the rounded 12dp shape. Both tabs use weight(1f), so they
                        // always split the width equally.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .background(MaterialTheme.colorScheme.surfaceVariant),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            // The tab indices are 0 for mobile and 1 for email. The same values
                            // are tested against state.tab for highlighting and passed to
                            // model.onTab. If state.tab held any other value, neither tab would
                            // look selected, and the field below would fall back to its email
                            // label and keyboard.
                            listOf(
                                0 to tr("📱 মোবাইল", "📱 Mobile"),
                                1 to tr("✉ ইমেইল", "✉ Email"),
                            ).forEach { (tabIndex, tabLabel) ->
                                val sel = state.tab == tabIndex
                                // Modifier order matters here. clip comes before background and
                                // clickable, so both the selected fill and the ripple stay inside
                                // the rounded shape. clickable comes before padding, so the whole
                                // padded area responds to taps, not just the glyphs.
                                Text(
                                    tabLabel,
                                    modifier = Modifier
                                        .weight(1f)
                                        .clip(RoundedCornerShape(10.dp))
                                        .background(if (sel) MaterialTheme.colorScheme.surface else Color.Transparent)
                                        .clickable { model.onTab(tabIndex) }
                                        .padding(vertical = 10.dp),
                                    color = if (sel) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.labelLarge,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                    // Keyboard type follows the selected tab. It only changes the on-screen
                    // keyboard and does not restrict what can be typed; any filtering is up to
                    // onIdentifier.
                    OutlinedTextField(
                        value = state.identifier, onValueChange = model::onIdentifier,
                        modifier = Modifier.fillMaxWidth(),
                        label = {
                            Text(if (state.tab == 0) tr("মোবাইল নম্বর", "Mobile number") else tr("ইমেইল", "Email"))
                        },
                        placeholder = {
                            Text(if (state.tab == 0) "01XXXXXXXXX" else "you@example.com")
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = if (state.tab == 0) KeyboardType.Phone else KeyboardType.Email
                        ),
                        singleLine = true,
                    )
                    // The hint tracks state.tab just like the field above. When otpEnabled is
                    // false the tab row is hidden but state.tab is still read, so the label,
                    // placeholder, keyboard and hint match the email-only subtitle only if the
                    // model leaves tab at 1.
                    Text(
                        if (state.tab == 0)
                            tr("যে নম্বর দিয়ে অ্যাকাউন্ট খোলা — সেখানে ৬ সংখ্যার কোড যাবে", "The 6-digit code goes to the number you registered")
                        else
                            tr("যে ইমেইল দিয়ে অ্যাকাউন্ট খোলা — সেখানে ৬ সংখ্যার কোড যাবে", "The 6-digit code goes to the email you registered"),
                        modifier = Modifier.padding(top = 6.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                // ── Step 2: OTP code ─────────────────────────────────────────
                2 -> {
                    // The NumberPassword keyboard is only a hint, and nothing here limits the
                    // length to six digits. Whatever onCode stores is what gets verified.
                    OutlinedTextField(
                        value = state.code, onValueChange = model::onCode,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(tr("৬ সংখ্যার কোড", "6-digit code")) },
                        placeholder = { Text("------") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true,
                    )
                    Spacer(Modifier.height(8.dp))
                    // The ten-minute validity is fixed text. Nothing on this screen counts down or
                    // expires the code, so any expiry check happens outside this composable.
                    Text(
                        tr("কোডের মেয়াদ ১০ মিনিট", "Code valid for 10 minutes"),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )

                    // resend button
                    TextButton(onClick = { model.sendCode() }, enabled = !state.loading) {
                        // Resend calls the same sendCode as step 1 and uses whatever identifier
                        // the state still holds. The button is disabled while loading, so a resend
                        // cannot start while another request is in flight.
                        Text(
                            tr("কোড আবার পাঠান", "Resend code"),
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }

                // ── Step 3: New password ─────────────────────────────────────
                3 -> {
                    // Password visibility is local UI state, not model state. It is created inside
                    // the step 3 branch, so it resets to hidden whenever step 3 leaves composition
                    // and comes back. Because it uses remember rather than rememberSaveable, it
                    // also resets after a configuration change.
                    var show by remember { mutableStateOf(false) }
                    // Only the first field has the show or hide toggle. The confirmation field
                    // below is always masked.
                    OutlinedTextField(
                        value = state.password, onValueChange = model::onPassword,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(tr("নতুন পাসওয়ার্ড", "New password")) },
                        trailingIcon = {
                            IconButton(onClick = { show = !show }) {
                                Text(
                                    if (show) "🙈" else "👁",
                                    fontSize = 16.sp,
                                )
                            }
                        },
                        visualTransformation = if (show) VisualTransformation.None else PasswordVisualTransformation(),
                        singleLine = true,
                    )
                    Spacer(Modifier.height(12.dp))
                    // A mismatch is only flagged once something has been typed into the
                    // confirmation field, so an empty field is never shown in red. For example,
                    // password "abc" with confirm "" gives false, and with confirm "ab" gives
                    // true.
                    val mismatch = state.passwordConfirm.isNotEmpty() && state.password != state.passwordConfirm
                    OutlinedTextField(
                        value = state.passwordConfirm, onValueChange = model::onPasswordConfirm,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(tr("পাসওয়ার্ড নিশ্চিত করুন", "Confirm password")) },
                        isError = mismatch,
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                    )
                    // The match line compares the two fields on every recomposition, which means
                    // on every keystroke. It only displays the result, because the Save button
                    // stays enabled either way and resetPassword decides what to do with a
                    // mismatch.
                    if (state.passwordConfirm.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            tr(
                                if (state.password == state.passwordConfirm)
                                    "✓ পাসওয়ার্ড মিলেছে"
                                else
                                    "✗ পাসওয়ার্ড মিলছে না",
                                if (state.password == state.passwordConfirm)
                                    "✓ Passwords match"
                                else
                                    "✗ Passwords don't match",
                            ),
                            style = MaterialTheme.typography.labelSmall,
                            color = if (state.password == state.passwordConfirm) emerald else danger,
                        )
                    }
                }
            }

            // The model's error is shown below whichever form is active. It is not cleared here,
            // so it stays visible until the model sets it back to null.
            state.error?.let {
                Spacer(Modifier.height(12.dp))
                Text(
                    it,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            Spacer(Modifier.height(22.dp))

            // ── Primary action button ─────────────────────────────────────────
            val (btnLabel, btnClick) = when (state.step) {
                // Each branch pairs a label with a () -> Unit. The else branch passes onDone
                // directly, so from step 4 onward the button leaves the flow through onDone, not
                // onBack.
                1 -> tr("কোড পাঠান", "Send code") to { model.sendCode() }
                2 -> tr("যাচাই করুন", "Verify") to { model.verifyCode() }
                3 -> tr("পাসওয়ার্ড সংরক্ষণ", "Save password") to { model.resetPassword() }
                else -> tr("লগইনে ফিরুন", "Back to login") to onDone
            }
            // enabled = !state.loading applies to every step, including the final onDone button.
            // While a request runs, the fixed 50dp height keeps the button the same size when the
            // spinner replaces the label.
            Button(
                onClick = { btnClick() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                enabled = !state.loading,
                shape = RoundedCornerShape(12.dp),
            ) {
                // The spinner color is fixed white and does not follow the theme's content color
                // for the button.
                if (state.loading) {
                    CircularProgressIndicator(
                        Modifier.size(20.dp),
                        strokeWidth = 2.dp,
                        color = Color.White
                    )
                } else {
                    Text(btnLabel, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
                }
            }

            // ── Back link ─────────────────────────────────────────────────────
            if (state.step < 4) {
                // The link is shown for steps below 4. It calls onBack directly even on steps 2
                // and 3, so unlike the top-bar arrow it skips model.back() and leaves the whole
                // flow.
                Spacer(Modifier.height(10.dp))
                TextButton(onClick = onBack) {
                    Text(
                        tr("লগইনে ফিরে যান", "Back to login"),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}
