/*
 * Single function giving every item a null content type.
 */
package com.solneno.app.ui.screens.halkhata

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object NullContentType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
