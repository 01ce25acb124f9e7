/*
 * Provides voice typing for inputs. rememberVoiceInput registers an activity-result launcher for
 * the platform speech recognizer and returns a callback that starts it, or null when recognition
 * is unavailable. AppMicButton shows a mic icon bound to that callback, and shows nothing when
 * there is none.
 */
package com.solneno.app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import com.solneno.app.ui.theme.AppLang

internal class AppPickerSheetVoiceButton(private val pickerVoice: () -> Unit) {

    @Composable
    operator fun invoke() {
        IconButton(onClick = this.pickerVoice, modifier = Modifier.size(28.dp)) {
            Icon(Icons.Filled.Mic, contentDescription = null)
        }
    }
}

/** Mic button for a launcher from [rememberVoiceInput]; nothing when it is null. */
@Composable
fun AppMicButton(voice: (() -> Unit)?) {
    if (voice != null) AppPickerSheetVoiceButton(voice)()
}

/**
 * ভয়েস টাইপিং: ফিরিয়ে দেয় এমন একটি লঞ্চার যা বলা কথা [onResult]-এ দেয়;
 * ডিভাইসে স্পিচ রিকগনিশন না থাকলে null।
 */
@Composable
fun rememberVoiceInput(onResult: (String) -> Unit): (() -> Unit)? {
    val context = LocalContext.current
    // The launcher's result handler reads this state, so it calls the newest onResult even though
    // it was registered with an earlier one.
    val current by rememberUpdatedState(onResult)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        r.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let { current(it) }
    }
    val available = remember { SpeechRecognizer.isRecognitionAvailable(context) }
    // Because available is remembered, this branch goes the same way on every recomposition, so
    // the remember call below is made consistently.
    if (!available) return null
    return remember(launcher) {
        {
            launcher.launch(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, if (AppLang.current == "en") "en-US" else "bn-BD")
            )
        }
    }
}
