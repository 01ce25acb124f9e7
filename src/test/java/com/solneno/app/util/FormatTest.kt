/*
 * Unit tests pinning the money, quantity, digit, date, amount-typing and slip-style helpers.
 * Several helpers read the global AppLang.current to choose Bangla or English digits, so each test
 * sets it before such calls. @After resets it to "bn" so one test's language does not leak into
 * the next.
 */
package com.solneno.app.util

import com.solneno.app.ui.components.sanitizeDecimal
import com.solneno.app.ui.theme.AppLang
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The money, digit and date rules that receipts and screens print with. */
class FormatTest {
    @After fun reset() { AppLang.current = "bn" }

    @Test fun moneyInBanglaAndEnglishDigits() {
        AppLang.current = "bn"
        // Whole amounts print without decimals; a fractional amount prints two.
        assertEquals("৳১,২৩৪", 1234.0.toBdt())
        assertEquals("৳১,২৩৪.৫০", 1234.5.toBdt())
        AppLang.current = "en"
        assertEquals("1,234.50", 1234.5.toBdt(symbol = false))
        assertEquals("2.5", 2.5.toQty())
        assertEquals("1234", "১২৩৪".enDigits())
    }

    @Test fun bikramDateAroundNewYear() {
        AppLang.current = "en"
        assertEquals("1 Boishakh 1433", bnBikramDate("2026-04-14"))
        // The day before the new year is the last day of the previous year.
        assertEquals("29 Choitro 1432", bnBikramDate("2026-04-13"))
        // An unparsable input gives an empty string.
        assertEquals("", bnBikramDate("not a date"))
    }

    @Test fun typedAmountKeepsDigitsAndOneDot() {
        assertEquals("12.50", "১২.৫০৳".sanitizeDecimal())
        // Commas are dropped and only the first dot is kept.
        assertEquals("1234.5", "1,234.5.".sanitizeDecimal())
        assertEquals("", "abc".sanitizeDecimal())
    }

    @Test fun datesInBanglaAndEnglishDigits() {
        AppLang.current = "bn"
        assertEquals("১৪ মে ২০২৬", dateBn("2026-05-14"))
        AppLang.current = "en"
        assertEquals("14 May 2026", dateBn("2026-05-14T10:30:00"))
        assertEquals("", dateBn(null))
        // The list is split at commas, trimmed, and Bangla digits are converted to ASCII.
        assertEquals(listOf("2026-05-01", "2026-07-01"), expiryDates("২০২৬-০৫-০১, 2026-07-01"))
    }

    @Test fun unknownSlipStyleFallsBackToDetailed() {
        // An unknown name and null both fall back to DETAILED.
        assertEquals(SlipStyle.DETAILED, SlipStyle.from("fancy"))
        assertEquals(SlipStyle.DETAILED, SlipStyle.from(null))
        assertEquals(SlipStyle.COMPACT, SlipStyle.from("compact"))
    }
}
