package com.solneno.app.ui.screens.pos

import com.solneno.app.data.remote.dto.CategoryDto

// Click handler of a category chip: selects the chip's category.
internal fun CategoryTapAction(onCategory: (Int) -> Unit, c: CategoryDto): () -> Unit = { onCategory(c.id) }
