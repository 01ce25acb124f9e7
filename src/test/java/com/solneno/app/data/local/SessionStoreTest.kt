/*
 * Writes a session and some preferences into SessionStore and reads each one back as the first
 * value of its flow. It then clears the session to show that the token and business id are removed
 * while the theme is kept.
 */
package com.solneno.app.data.local

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A saved session and preferences read back through SessionStore's flows; logout keeps the theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the app shell is not in the build yet
class SessionStoreTest {
    @Test fun saveThenReadBackAndClear() = runBlocking {
        val store = SessionStore(ApplicationProvider.getApplicationContext())
        store.save("tok-1", "Rahim", 7, "Rahim Store")
        store.setTheme("dark")
        store.saveFavOrder("7,3")
        assertEquals("tok-1", store.token.first())
        assertEquals(7, store.businessId.first())
        assertEquals("Rahim Store", store.businessName.first())
        assertEquals("dark", store.theme.first())
        // The saved string "7,3" comes back as the list [7, 3], in the saved order.
        assertEquals(listOf(7, 3), store.favOrder.first())
        // This test never sets it, so "detailed" is the value the store reports by default.
        assertEquals("detailed", store.slipStyle.first())

        store.clear()
        assertNull(store.token.first())
        assertNull(store.businessIdBlocking())
        assertEquals("dark", store.theme.first())
    }
}
