/*
 * Turns a per-category content-type function into an index lookup by reading the category at that
 * position first.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.data.remote.dto.CategoryDto

import kotlin.jvm.internal.Lambda

class CategoryStripContentType(private val contentType: (CategoryDto) -> Any?, private val items: List<CategoryDto>) :
    Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
