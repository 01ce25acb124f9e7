/*
 * Draws the bottom button row of the multi-step registration flow, driven by the step number held
 * in step. The primary button first asks model.validateStep for an error. If there is none, steps
 * 1–2 advance, step 3 either enters step 4 or calls sendRegistrationOtp, and later steps call
 * register. While ui.loading or ui.otpSending is true, the button is disabled and shows a spinner.
 */
package com.solneno.app.ui.screens.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

@Composable
internal fun RegisterButtonsContent(
    model: AuthViewModel,
    state: State<AuthUiState>,
    step: MutableIntState,
) {
    val ui by state
    val s by step
    Row(
        Modifier.padding(16.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Back appears only from step 2 onward, and each tap lowers step.value by one, so 3
        // becomes 2.
        if (s > 1) OutlinedButton(
            { step.value -= 1 }, Modifier.weight(1f).height(50.dp),
            shape = RoundedCornerShape(12.dp)
        ) { Text(tr("← পেছনে", "← Back")) }
        // Beside Back, the primary button's weight is 1.5 against 1, so it takes 60% of the row's
        // width; alone, it takes the whole row.
        Button(
            {
                val error = model.validateStep(s)
                // A non-null validation error is reported and the step stays unchanged.
                if (error != null) {
                    model.setError(error)
                } else if (s < 3) {
                    step.value = s + 1
                } else if (s == 3 && ui.otpNeeded) {
                    // When otpNeeded is already true at step 3, the flow enters the code step
                    // without sending another code.
                    step.value = 4
                } else if (s == 3) {
                    // Moves to the code step once a code was sent, otherwise registers directly
                    model.sendRegistrationOtp { sent -> if (sent) step.value = 4 else model.register() }
                } else {
                    // This branch is reached at step 4 or above.
                    model.register()
                }
            }, Modifier.weight(if (s > 1) 1.5f else 1f).height(50.dp),
            enabled = !ui.loading && !ui.otpSending,
            shape = RoundedCornerShape(12.dp)
        ) {
            if (ui.loading || ui.otpSending) MiniLogoSpinner(20.dp)
            else Text(
                when {
                    s < 3 -> tr("পরবর্তী ধাপ →", "Next →")
                    // The label follows the same branches as the click handler, so at step 3 it
                    // reads "Verification code" only when otpNeeded is true.
                    s == 3 && ui.otpNeeded -> tr("যাচাইকোড ধাপ →", "Verification code →")
                    else -> tr("✓ রেজিস্ট্রেশন সম্পন্ন", "✓ Registration complete")
                }
            )
        }
    }
}
