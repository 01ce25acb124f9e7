package com.solneno.app

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.ui.TopLevelScaffold
import com.solneno.app.ui.theme.SolneNoTheme
import com.solneno.app.ui.theme.AppLang
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.localAppLang
import com.solneno.app.ui.theme.tr
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Lazy delays building the repository until the first refresh.
     */
    @Inject lateinit var repoLazy: Lazy<SolneNoRepository>
    @Inject lateinit var session: SessionStore

    /** নোটিফিকেশন থেকে খোলা হলে intent-এর "open" এক্সট্রা */
    var launchExtra by mutableStateOf<String?>(null)

    /** হার্ডওয়্যার (HID) বারকোড স্ক্যানারের কী-ইভেন্ট আগে HidScanner পায়; সে নিলে ইভেন্ট এখানেই শেষ। */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true consumes the event, so keys the scanner takes never reach focused views.
        if (HidScanner.onKey(event)) return true
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the activity was not opened with an "open" extra.
        launchExtra = intent?.getStringExtra("open")
        // নোটিফিকেশন পারমিশন (Android 13+)
        if (Build.VERSION.SDK_INT >= 33 &&
            androidx.core.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
            != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 1001)
        }
        enableEdgeToEdge()
        setContent {
            val themeVm: ThemeViewModel = hiltViewModel()
            val mode by themeVm.mode.collectAsState()
            val lang by themeVm.lang.collectAsState()
            // Written on every recomposition so AppLang.current tracks the collected lang.
            AppLang.current = lang
            // ── ডাইনামিক সাইট ব্র্যান্ডিং ─────────────────
            val brand  by themeVm.brand.collectAsState()
            val config by themeVm.config.collectAsState()
            // App Lock (বায়োমেট্রিক গেট)
            val lock by session.appLock.collectAsState(initial = false)
            val token by session.token.collectAsState(initial = null)
            // gated = true থাকলে App Lock চালু অবস্থায় বায়োমেট্রিক পাসের আগে কনটেন্ট দেখানো হয় না
            var gated by remember { mutableStateOf(true) }

            // system bar আইকন কালারকে থিমের সাথে ম্যাচ করাই।
            // isAppearanceLightBars=আইকন-ডার্ক(লাইট ব্যাকগ্রাউন্ডে)=!dark — ডার্ক থিমে false (আইকন সাদা)।
            LaunchedEffect(mode) {
                // Any mode other than "dark" or "light" follows the device night setting.
                val dark = when (mode) {
                    "dark" -> true
                    "light" -> false
                    else -> (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                            Configuration.UI_MODE_NIGHT_YES
                }
                val w = window
                WindowCompat.getInsetsController(w, w.decorView).apply {
                    // Light bars means dark icons, so both flags are the inverse of dark.
                    isAppearanceLightStatusBars = !dark
                    isAppearanceLightNavigationBars = !dark
                }
            }

            // লক চালু আর লগইন থাকলে বায়োমেট্রিক চাই, নইলে গেট খুলে দাও
            LaunchedEffect(lock, token) {
                // Keyed on both lock and token, so turning the lock on or logging in re-runs it;
                // with no token the gate opens, since there is nothing to protect; the stored values
                // decide, not the placeholders shown before the store is read.
                if (lock && token != null) {
                    promptBiometric(onOk = { gated = false })
                } else if (!session.appLock.first() || session.token.first() == null) {
                    gated = false
                }
            }

            CompositionLocalProvider(localAppLang provides lang) {
                SolneNoTheme(themeMode = mode, brand = brand, config = config) {
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                        // gated starts true and holds content back until the stored values open it
                        // or authentication passes, so content never flashes before authentication;
                        // the unlock button shows once the lock is on and a token exists.
                        if (gated) {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                if (lock && token != null) Button(onClick = { promptBiometric(onOk = { gated = false }) }) {
                                    Text(tr("একখাতা খুলুন", "Unlock SolneNo"))
                                }
                            }
                        } else {
                            TopLevelScaffold(session = session)
                        }
                    }
                }
            }
        }
        /**
         * অ্যাপ ফোরগ্রাউন্ডে থাকাকালীন লাইভ রিফ্রেশ: প্রতি মিনিটে refreshIfRemoteChanged চালায়।
         * lifecycle-aware: ব্যাকগ্রাউন্ডে pause।
         */
        lifecycleScope.launch {
            // The loop is cancelled when the activity leaves RESUMED and restarted on return; the
            // first delay means its first refresh comes 60 s after resume, while onResume covers
            // the immediate one.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (isActive) {
                    delay(60_000L)
                    // A failed refresh is swallowed so one error does not end the loop.
                    runCatching { repoLazy.get().refreshIfRemoteChanged() }
                }
            }
        }
    }

    /**
     * setIntent makes later reads of intent see this one; launchExtra is Compose state, so the new
     * "open" value recomposes the UI.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); setIntent(intent); launchExtra = intent.getStringExtra("open") }

    /** ফোরগ্রাউন্ডে ফিরলে রিমোট বদলেছে কিনা দেখে চুপচাপ রিফ্রেশ। */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { runCatching { repoLazy.get().refreshIfRemoteChanged() } } // ছোট নেটওয়ার্ক-কল, ক্র্যাশ করবে না
    }

    /**
     * onFail defaults to a no-op, so a failed or cancelled prompt leaves gated as it was and the
     * unlock button stays on screen.
     */
    fun promptBiometric(title: String = tr("একখাতা খুলুন","Unlock SolneNo"), onOk: () -> Unit, onFail: () -> Unit = {}) {
        val am = androidx.biometric.BiometricManager.from(this)
        // বায়োমেট্রিক বা ডিভাইস ক্রেডেনশিয়াল (PIN/প্যাটার্ন) কোনোটাই ব্যবহারযোগ্য না হলে সরাসরি pass
        if (am.canAuthenticate(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK or
                androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL) != androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS) { onOk(); return }
        val prompt = androidx.biometric.BiometricPrompt(this, androidx.core.content.ContextCompat.getMainExecutor(this),
            object : androidx.biometric.BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: androidx.biometric.BiometricPrompt.AuthenticationResult) = onOk()
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    when (errorCode) {
                        androidx.biometric.BiometricPrompt.ERROR_USER_CANCELED,
                        androidx.biometric.BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                        -> onFail()                                   // ইউজার-ক্যান্সেল → গেটেই থাকো
                        else -> onFail()                              // অন্য ত্রুটি → ফেল, ডেটা দেখায় না
                    }
                }
            })
        val builder = androidx.biometric.BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(tr("ফিঙ্গারপ্রিন্ট বা মুখ", "Fingerprint or face"))
            .setAllowedAuthenticators(
                androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK or
                        androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        prompt.authenticate(builder.build())
    }
}
