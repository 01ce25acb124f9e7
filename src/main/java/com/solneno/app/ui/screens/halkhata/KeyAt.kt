/*
 * Maps a list index to the key of the item at that index.
 */
package com.solneno.app.ui.screens.halkhata

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class KeyAt(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Lambda<Any>(1), Function1<Int, Any> {
    override fun invoke(p1: Int): Any = key(items[p1])
}
