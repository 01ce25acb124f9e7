/*
 * Holds ready-made composable lambdas as single shared instances, so each content slot on the
 * halkhata screen reuses one object instead of building a new lambda on each recomposition. Each
 * field wraps a block with composableLambdaInstance under a fixed integer key. Every block follows
 * the same pattern: it draws its content unless both the changed flags and the composer allow
 * skipping, and then it jumps to the end of its group. The blocks cover an empty-list state, two
 * button labels and three icons.
 */
@file:Suppress("ktlint:standard:property-naming", "UNUSED_ANONYMOUS_PARAMETER", "UNCHECKED_CAST")

package com.solneno.app.ui.screens.halkhata

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

internal object `ComposableSingletons$HalkhataScreenKt` {
    /**
     * Item content for a lazy list that shows EmptyState with a check-circle icon; the scope
     * parameter is never read.
     */
    internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -1428694056,
        false,
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x11) != 16 || !composer.skipping) {
            // Runs when the masked flags differ from 16 or the composer is not skipping. With
            // changed = 16 the mask gives 16, so the body is skipped while skipping is on; with
            // changed = 17 the mask gives 17, so it always redraws.
            EmptyState(
                title = tr("\u0995\u09cb\u09a8\u09cb \u09ac\u0995\u09c7\u09af\u09bc\u09be \u09a8\u09c7\u0987", "No dues"),
                subtitle = tr("আপনার সব গ্রাহকের হিসাব পরিষ্কার আছে!", "All your customer accounts are clear!"),
                icon = Icons.Default.CheckCircleOutline,
            )
        } else {
            // Skipping keeps the output composed last time for this group.
            composer.skipToGroupEnd()
        }
    } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Row content that holds a single confirm label; lambda_4 holds the matching cancel label.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1313596843,
        false,
    ) { rowScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x11) != 16 || !composer.skipping) {
            Text(tr("ঠিক আছে", "OK"))
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    @Suppress("ktlint:standard:max-line-length")
    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        786141587,
        false,
    ) { rowScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x11) != 16 || !composer.skipping) {
            Text(tr("বাতিল", "Cancel"))
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Two-parameter blocks test only the low two bits instead: changed = 2 with skipping on is the
     * only case that skips.
     */
    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1116450730,
        false,
    ) { composer: Composer, changed: Int ->
        if ((changed and 3) != 2 || !composer.skipping) {
            Icon(Icons.Default.Send, tr("পাঠান", "Send"), tint = emerald)
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
    /**
     * Icon tinted slate500 with a translated description for the share-card-as-image action.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -2020800959,
        false,
    ) { composer: Composer, changed: Int ->
        if ((changed and 3) != 2 || !composer.skipping) {
            Icon(
                Icons.Default.Image,
                tr("\u0995\u09be\u09b0\u09cd\u09a1 \u099b\u09ac\u09bf \u09b9\u09bf\u09b8\u09c7\u09ac\u09c7 \u09b6\u09c7\u09af\u09bc\u09be\u09b0", "Share card as image"),
                tint = slate500,
            )
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1299001631,
        false,
    ) { composer: Composer, changed: Int ->
        if ((changed and 3) != 2 || !composer.skipping) {
            // A null content description leaves this 16 dp check icon without a spoken label, so
            // screen readers pass over it.
            Icon(Icons.Default.Check, null, modifier = Modifier.size(16.dp))
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
}
