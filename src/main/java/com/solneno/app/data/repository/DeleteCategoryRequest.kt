/*
 * Sends the category id unchanged to the api's deleteCategory call.
 */
package com.solneno.app.data.repository

suspend fun deleteCategoryRequest(repository: SolneNoRepository, id: Int) = repository.api.deleteCategory(id)
