/*
 * Saves a printer through api.savePrinter. The API call runs inside call, which yields the
 * Result<PrinterDto> this function returns.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.PrinterDto
import com.solneno.app.data.remote.dto.PrinterRequest

suspend fun SolneNoRepository.savePrinter(request: PrinterRequest): Result<PrinterDto> =
        call { api.savePrinter(request) }
