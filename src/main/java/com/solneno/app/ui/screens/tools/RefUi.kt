/*
 * Referral screen state, which starts as loading with no data, error or toast.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.ReferralDto

data class RefUi(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val data: ReferralDto? = null,
)
