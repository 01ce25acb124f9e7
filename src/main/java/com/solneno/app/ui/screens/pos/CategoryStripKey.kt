/*
 * Turns a per-category key function into an index lookup, so each lazy item's key comes from its
 * category.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.data.remote.dto.CategoryDto

import kotlin.jvm.internal.Lambda

class CategoryStripKey(private val key: (CategoryDto) -> Any, private val items: List<CategoryDto>) :
    Lambda<Any>(1), Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
