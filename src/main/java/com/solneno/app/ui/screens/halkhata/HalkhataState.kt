/*
 * Immutable UI state for the halkhata screen: status flags, the party list, and the text, branding
 * and logo shown on the card.
 */
package com.solneno.app.ui.screens.halkhata

import android.graphics.Bitmap
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.SiteBrandingDto

/**
 * With the defaults, the first render shows loading with no parties and the CLASSIC style key.
 */
data class HalkhataState(
    val loading: Boolean = true, val error: String? = null, val saving: Boolean = false,
    val parties: List<PartyDto> = emptyList(), val businessName: String = "SolneNo",
    val halkhataDate: String = "",
    val cardStyleKey: String = HalkhataStyle.CLASSIC.key, // ইউজারের পছন্দ করা কার্ড ডিজাইন
    val branding: SiteBrandingDto? = null, val cardPhone: String = "", val cardAddress: String = "",
    val siteTitle: String = "",
    val siteLogo: Bitmap? = null,
)
