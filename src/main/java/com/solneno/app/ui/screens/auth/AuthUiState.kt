/*
 * Holds the auth screens' view state. The view model replaces it with copies; otpCooldown falls
 * one step per otpTick until it reaches 0.
 */
package com.solneno.app.ui.screens.auth

data class AuthUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val loggedIn: Boolean = false,
    val otpNeeded: Boolean = false,
    val otpSending: Boolean = false,
    val otpSent: Boolean = false,
    val otpMessage: String? = null,
    val otpCooldown: Int = 0      // seconds until resend is allowed
)
