/*
 * Looks up warranty information for a serial string through the API, returning a Result.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.WarrantyInfoDto

suspend fun SolneNoRepository.warrantyLookup(serial: String): Result<WarrantyInfoDto> =
    call { api.warrantyLookup(serial) }
