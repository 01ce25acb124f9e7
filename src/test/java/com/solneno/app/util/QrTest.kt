package com.solneno.app.util

import com.google.zxing.DecodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.Decoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The receipt and payment QR matrices read back with a real QR decoder (zxing). */
class QrTest {
    private fun decode(text: String): String {
        val m = Qr.matrix(text)!!
        val bits = BitMatrix(m.size)
        for (y in m.indices) for (x in m.indices) if (m[y][x] == 1) bits.set(x, y)
        return Decoder().decode(bits, mapOf(DecodeHintType.CHARACTER_SET to "UTF-8")).text
    }

    @Test fun matrixDecodesBackToItsText() {
        // short (version 1-H), Bangla UTF-8 bytes, and long enough for a 16-bit length (version 10+)
        for (text in listOf("INV-1001", "রহিম স্টোর ৳১২৫০", "https://ledger.example/pay?ref=" + "9".repeat(200))) {
            assertEquals(text, decode(text))
        }
        assertNull(Qr.matrix(""))
        assertNull(Qr.matrix("x".repeat(600)))
    }
}
