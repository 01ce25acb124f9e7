package com.solneno.app.probe

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PartyLedgerDto
import com.solneno.app.util.PdfStatement
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfProbeJ11Test {
    @Test fun probe() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val r = runCatching { PdfStatement.generate(ctx, PartyLedgerDto(party = PartyDto(id = 3, name = "K")), "Shop", "017") }
        println("PROBE: " + r)
        r.exceptionOrNull()?.printStackTrace()
        r.getOrNull()?.let { println("PROBE len=" + it.length() + " head=" + it.readBytes().copyOf(5).decodeToString()) }
    }
}
