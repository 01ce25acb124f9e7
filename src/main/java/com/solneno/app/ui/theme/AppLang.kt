package com.solneno.app.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** বর্তমান সক্রিয় ভাষা — "bn" বা "en" */
object AppLang { var current by mutableStateOf("bn") }
