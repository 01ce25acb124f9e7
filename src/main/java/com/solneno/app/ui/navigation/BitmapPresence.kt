package com.solneno.app.ui.navigation

import android.graphics.Bitmap

/**
 * Predicate for [kotlinx.coroutines.flow.first]: true as soon as a logo
 * [Bitmap] is present.
 */
internal class BitmapPresence : suspend (Bitmap?) -> Boolean {
    /**
     * Any non-null bitmap matches; its content is not inspected.
     */
    override suspend fun invoke(bitmap: Bitmap?): Boolean = bitmap != null
}
