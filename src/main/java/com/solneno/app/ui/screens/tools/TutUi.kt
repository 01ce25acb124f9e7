/*
 * State for the tutorials screen; loading starts true so the first frame shows progress.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.TutorialDto

data class TutUi(
    val loading: Boolean = true,
    val error: String? = null,
    val rows: List<TutorialDto> = emptyList(),
)
