package com.solneno.app.ui.screens.pos

import kotlin.jvm.internal.Lambda

/**
 * Key function that ignores its item and always returns null.
 */
object CategoryStripDefaultKey : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
