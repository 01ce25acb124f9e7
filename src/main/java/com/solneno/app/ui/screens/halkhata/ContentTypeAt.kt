/*
 * Turns an item-to-content-type function into one that takes a list index.
 */
package com.solneno.app.ui.screens.halkhata

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Out-of-range indexes throw from items[p1].
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
