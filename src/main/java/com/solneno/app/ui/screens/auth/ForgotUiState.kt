package com.solneno.app.ui.screens.auth

/**
 * Immutable state whose defaults give step 1 with empty fields, nothing loading and no messages.
 */
data class ForgotUiState(
    val step: Int = 1,
    val identifier: String = "",
    val code: String = "",
    val token: String = "",
    val password: String = "",
    val passwordConfirm: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val info: String? = null,
    val debugCode: String? = null,
    val otpEnabled: Boolean = false,
    val tab: Int = 1,
)
