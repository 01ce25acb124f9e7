package com.solneno.app.ui.screens.parties

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

/**
 * Named activity-result callback for [PartiesScreen]'s
 * `rememberLauncherForActivityResult`. Routes the result, together with
 * the captured context and states, to a top-level helper.
 */
internal class PartiesActivityResultHandler(
    private val context: Context,
    private val partyImportMerged: MutableState<Boolean?>,
    private val partyImportImported: MutableState<Int?>,
    private val partyImportBusy: MutableState<Boolean>,
    private val partyImportError: MutableState<String?>,
) : (ActivityResult) -> Unit {
    /**
     * Passes the captured context and the four import states through unchanged, with the result
     * last; the helper decides how each state changes.
     */
    override fun invoke(result: ActivityResult) = onPartiesActivityResult(
        context,
        partyImportMerged,
        partyImportImported,
        partyImportBusy,
        partyImportError,
        result,
    )
}
