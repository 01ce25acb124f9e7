/*
 * Decodes a JSON body shaped like the server's paged transaction list with the app's own Json from
 * AppModule, and checks the nested envelope fields.
 */
package com.solneno.app.data.remote

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.Paginated
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.di.AppModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A paged transaction list as the server sends it decodes into the envelope the app reads. */
class ApiResponseTest {
    @Test fun decodesPagedTransactions() {
        // The outer "data" is the page and the inner "data" holds the rows; snake_case keys such
        // as invoice_no and last_page land in invoiceNo and lastPage.
        val body = """{"success":true,"message":"","data":{"data":[{"id":5,"type":"sale","invoice_no":"INV-5",
            "date":"2026-01-02","total":120.0,"paid":100.0,"due":20.0,"extra":1}],"total":1,"last_page":1}}"""
        val r = AppModule.json().decodeFromString(ApiResponse.serializer(Paginated.serializer(TransactionDto.serializer())), body)
        assertTrue(r.success)
        val page = r.data!!
        assertEquals(1, page.lastPage)
        assertEquals("INV-5", page.data.single().invoiceNo)
        assertEquals(20.0, page.data.single().due, 0.001)
    }
}
