package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.BusinessDto

internal suspend fun SolneNoRepository.createBusiness(
    name: String,
    category: String,
    phone: String,
    address: String
): Result<BusinessDto> = call {
    // Blank optional fields are left out of the request body.
    val body = buildMap<String, String> {
        // The name is always sent, even when blank, because it is not checked here.
        put("name", name)
        // Values made only of whitespace count as blank, so they are dropped too.
        if (category.isNotBlank()) put("category", category)
        if (phone.isNotBlank()) put("phone", phone)
        if (address.isNotBlank()) put("address", address)
    }
    api.createBusiness(body)
}
