/*
 * Counts are recomputed on every comparison by scanning the whole loaded product list, so sorting
 * n categories rescans the products about n log n times.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.ProductDto

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders categories by how many loaded products they hold, most first.
class PosCategoryProductCountComparator(private val loaded: List<ProductDto>) : Comparator<CategoryDto> {
    override fun compare(first: CategoryDto, second: CategoryDto): Int {
        val countB = loaded.count { it.category?.id == second.id }
        val countA = loaded.count { it.category?.id == first.id }
        // Passing countB first gives descending order: with 5 products for first and 2 for second,
        // compareValues(2, 5) is negative, so first sorts ahead.
        return compareValues(countB, countA)
    }
}
