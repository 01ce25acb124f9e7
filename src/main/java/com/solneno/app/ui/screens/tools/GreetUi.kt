package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.GreetingWaLinkDto
import com.solneno.app.data.remote.dto.GreetingsDto

/* ---------------- Greetings ---------------- */

data class GreetUi(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val data: GreetingsDto? = null,
    val links: List<GreetingWaLinkDto> = emptyList(),
)
