package com.solneno.app.ui.navigation

import android.graphics.Bitmap
import com.solneno.app.ui.theme.ThemeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * First non-null logo bitmap emitted by [ThemeViewModel]; suspends until one
 * arrives.
 */
internal class LogoBitmapLoader(
    private val themeVm: ThemeViewModel
) : suspend CoroutineScope.() -> Bitmap? {
    /**
     * The scope receiver is unused. The result is always non-null, and first throws
     * NoSuchElementException if the flow completes without one.
     */
    override suspend fun invoke(scope: CoroutineScope): Bitmap? =
        themeVm.logo.first(BitmapPresence())
}
