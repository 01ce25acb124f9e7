package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solneno.app.data.remote.dto.AccLineDto
import com.solneno.app.ui.theme.emerald

/** Single income line: name and amount. */
@Composable
internal fun LazyItemScope.AccLineItem(dto: AccLineDto) {
    // Always emerald, whatever the amount's sign.
    AccLine(dto.name, dto.amount, emerald)
}
