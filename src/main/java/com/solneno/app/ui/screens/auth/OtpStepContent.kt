/*
 * Renders the informational panel for the email verification-code step. It shows an envelope
 * glyph, a bilingual notice that a six-digit code was emailed, the address taken from the form,
 * and a hint to check the spam folder. It only reads form.email and changes no state.
 */
package com.solneno.app.ui.screens.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

/**
 * Declared on ColumnScope, so it can only be called inside a parent Column. It nests its own
 * padded Column for the panel.
 */
@Composable
internal fun ColumnScope.OtpStepContent(form: RegisterForm) {
    Column(modifier = Modifier.padding(14.dp)) {
        Text(
            text = "✉",
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = tr(
                "আপনার ইমেইলে ৬ সংখ্যার যাচাইকোড পাঠানো হয়েছে",
                "A 6-digit verification code was sent to your email",
            ),
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = form.email.trim(),
            color = emerald,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
        Spacer(Modifier.height(4.dp))
        // The hint is muted by using onSurfaceVariant and labelSmall, so it reads as secondary to
        // the address.
        Text(
            text = tr(
                "ইনবক্সে না পেলে স্প্যাম-ফোল্ডারটি দেখুন",
                "If it's not in your inbox, check the spam folder",
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
