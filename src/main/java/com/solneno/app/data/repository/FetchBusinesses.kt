/*
 * Returns api.businesses() as is, without the call wrapper that savePrinter uses.
 */
package com.solneno.app.data.repository

suspend fun SolneNoRepository.fetchBusinesses() = api.businesses()
