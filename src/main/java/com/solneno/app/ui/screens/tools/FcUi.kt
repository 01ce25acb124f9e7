/*
 * Forecast screen state, starting as loading, with no data, an empty selection and no ordering
 * under way.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.ForecastDto

data class FcUi(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val data: ForecastDto? = null,
    val selected: Set<Int> = emptySet(),
    val ordering: Boolean = false,
)
