package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.CategoryDto

/** Orders categories by name. */
class CategoryNameComparator : Comparator<CategoryDto> { override fun compare(a: CategoryDto, b: CategoryDto) = compareValues(a.name, b.name) }
