package com.solneno.app.settings

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.WindowCompat
import com.solneno.app.AppHarness
import com.solneno.app.data.local.alarmNotifsEnabled
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.hardware.biometrics.BiometricManager
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** The settings hub from the bottom bar: theme, language, app lock and alarms, each stored and applied. */
class SettingsFlowTest : AppHarness() {
    private fun switchOf(title: String) = compose.onNode(isToggleable() and hasAnySibling(hasText(title)), useUnmergedTree = true)

    @Test fun themeLanguageLockAndAlarmsAreStoredAndApplied() {
        signIn()
        compose.onAllNodesWithText("More").onFirst().performClick()
        waitForText("Appearance & security")

        // dark theme: stored, and the activity's bars turn light-on-dark
        compose.onNodeWithText("Dark").performScrollTo().performClick()
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { session.theme.first() } == "dark" }
        compose.waitForIdle()
        val window = compose.activity.window
        assertFalse(WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars)

        // language: every screen follows
        compose.onNodeWithText("Language").performScrollTo().performClick()
        compose.onNodeWithText("বাংলা").performClick()
        waitForText("চেহারা ও নিরাপত্তা")
        assertEquals("bn", runBlocking { session.locale.first() })
        compose.onNodeWithText("ভাষা").performScrollTo().performClick()
        compose.onNodeWithText("English").performClick()
        waitForText("Appearance & security")

        // alarms off: the note-alarm receiver reads it
        switchOf("Note alarms").performScrollTo().performClick()
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); !alarmNotifsEnabled(compose.activity) }

        // app lock on: stored and read again at the restart
        switchOf("App lock").performScrollTo().performClick()
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { session.appLock.first() } }
        // on a restart the unlock gate hides the app until the biometric passes
        val bio = Shadow.extract<ShadowBiometricManager>(compose.activity.getSystemService(BiometricManager::class.java))
        bio.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        bio.setCanAuthenticate(true)
        compose.activityRule.scenario.recreate()
        waitForText("Unlock SolneNo")
        assertTrue(compose.onAllNodesWithText("Appearance & security").fetchSemanticsNodes().isEmpty())
        // no biometric or device credential: the unlock button lets the app open
        bio.setCanAuthenticate(false)
        compose.onNodeWithText("Unlock SolneNo").performClick()
        waitForText("Explore the app")
    }
}
