/*
 * Hands the PosCartPut body unchanged to api.savePosCart and returns its result as is.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.PosCartPut

suspend fun SolneNoRepository.savePosCart(body: PosCartPut) = api.savePosCart(body)
