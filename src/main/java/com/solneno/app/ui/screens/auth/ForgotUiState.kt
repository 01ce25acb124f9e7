package com.solneno.app.ui.screens.auth

/**
 * Immutable state whose defaults give step 1 with empty fields, nothing loading and no messages.
 */
data class ForgotUiState(
    val step: Int = 1,                 // 1 enter → 2 code → 3 new password → 4 done
    val identifier: String = "",
    val code: String = "",
    val token: String = "",            // reset token after verify
    val password: String = "",
    val passwordConfirm: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val info: String? = null,
    val debugCode: String? = null,     // code echoed back by the server
    val otpEnabled: Boolean = false,   // default off until server confirms
    val tab: Int = 0                   // 0 = mobile, 1 = email
)
