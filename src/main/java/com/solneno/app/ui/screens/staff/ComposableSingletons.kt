package com.solneno.app.ui.screens.staff

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Non-capturing composable lambdas used by the attendance screen's lazy list,
 * held once so they are not re-created on every recomposition.
 */
object `ComposableSingletons$AttendanceScreenKt` {

    // Bottom spacer item of 80dp.
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }

    // Spacer item of 20dp.
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
    }
}
