/*
 * Composes the cashier unlock row, a Row layout node holding a biometric button and a PIN button.
 * The biometric button asks MainActivity to show a biometric prompt and passes a callback that
 * calls model.unlockLocal. The PIN button passes the PIN read from pinState to model.unlock. Both
 * click handlers are remembered in the composer and rebuilt only when the instances they depend on
 * change. The PIN button is enabled only for a PIN of four to six characters while no unlock is
 * running. Its label comes from PosScreenUnlockLabel, which reads the same uiState.
 */
package com.solneno.app.ui.screens.pos

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

import com.solneno.app.MainActivity
import com.solneno.app.ui.theme.tr

internal class PosScreenUnlockContent(private val context: Context, private val model: PosViewModel, private val pinState: MutableState<String>, private val uiState: State<PosUiState>) :
    Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Recomposes unless the changed flags show nothing changed and the composer can skip, in
        // which case the row group is skipped whole.
        if (changed and 3 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    -160472324, changed, -1, "com.solneno.app.ui.screens.pos.PosScreen.<anonymous> (PosScreen.kt:1467)",
                )
            }
            // Row(Modifier, Arrangement.Start, Alignment.Top) with its layout node emitted directly
            sourceInformationMarkerStart(composer, 693286680, "CC(Row)P(2,1,3)99@5018L58,100@5081L130:Row.kt#2w3rfo")
            val modifier: Modifier = Modifier
            val measurePolicy: MeasurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
            sourceInformationMarkerStart(composer, -1323940314, "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh")
            val compositeKeyHash = currentCompositeKeyHash
            val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            val constructor = ComposeUiNode.Constructor
            sourceInformationMarkerStart(composer, -692256719, "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp")
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first insertion a new node is created from ComposeUiNode.Constructor. On
            // recomposition the existing node is reused, so the row keeps its identity.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // Updater.set applies a value to the node only while inserting or when it differs from
            // the value it last remembered.
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash follows the same rule by hand. It is pushed to the node only
            // when inserting or when it differs from the remembered hash.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            updater.set(materialized, ComposeUiNode.SetModifier)
            sourceInformationMarkerStart(composer, -407840262, "C101@5126L9:Row.kt#2w3rfo")

            composer.startReplaceGroup(-593116491)
            // changedInstance compares by identity, so a different context or model instance
            // rebuilds the biometric handler. An equal but distinct instance also rebuilds it.
            val biometricInvalid = composer.changedInstance(context) or composer.changedInstance(model)
            var unlockBiometric = composer.rememberedValue()
            if (biometricInvalid || unlockBiometric === Composer.Empty) {
                // If context is not a MainActivity, the safe cast yields null and the click does
                // nothing.
                unlockBiometric = {
                    val act = context as? MainActivity
                    act?.promptBiometric(tr("\u0995\u09CD\u09AF\u09BE\u09B6\u09BF\u09AF\u09BC\u09BE\u09B0 \u0996\u09C1\u09B2\u09C1\u09A8", "Unlock cashier"), { model.unlockLocal() })
                }
                composer.updateRememberedValue(unlockBiometric)
            }
            composer.endReplaceGroup()
            val biometricLabel = `ComposableSingletons$PosScreenKt`.`lambda-18`
            TextButton(unlockBiometric as () -> Unit, null, false, null, null, null, null, null, null, biometricLabel, composer, 805306368, 510)

            composer.startReplaceGroup(-593103658)
            // pinState is read only when the button is clicked, so typing does not need a new
            // handler. Only a new model instance invalidates it.
            val pinInvalid = composer.changedInstance(model)
            var unlockPin = composer.rememberedValue()
            if (pinInvalid || unlockPin === Composer.Empty) {
                unlockPin = {
                    unlockWithPin(model, pinState)
                }
                composer.updateRememberedValue(unlockPin)
            }
            composer.endReplaceGroup()
            // A PIN has 4 to 6 digits; the button stays disabled while an unlock is running
            val pinValid = posScreenPin(pinState).length in 4..6 && !posScreenUiState(uiState).unlocking
            // rememberComposableLambda keeps one composable lambda at this position, wrapping
            // PosScreenUnlockLabel(uiState), so the button receives a stable label across
            // recompositions.
            val unlockLabel = rememberComposableLambda(
                2128808036,
                true,
                PosScreenUnlockLabel(uiState),
                composer,
                54,
            )
            TextButton(
                unlockPin as () -> Unit,
                null,
                pinValid,
                null,
                null,
                null,
                null,
                null,
                null,
                unlockLabel,
                composer,
                805306368,
                506,
            )

            // The ends mirror the starts in reverse: the row content marker first, then the node,
            // then the reusable-node, Layout and Row markers. A mismatch breaks the group
            // structure.
            sourceInformationMarkerEnd(composer)
            composer.endNode()
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            if (isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Reads the current PIN through posScreenPin when the click runs and hands it to model.unlock.
     * The length check lives only in the enabled flag above.
     */
    private fun unlockWithPin(model: PosViewModel, state: MutableState<String>) {
        model.unlock(posScreenPin(state))
    }
}
