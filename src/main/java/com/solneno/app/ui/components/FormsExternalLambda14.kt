/*
 * Holds every argument of a form field call together with two int values and a defaults mask. When
 * invoked with a composer and an integer, it passes all of them unchanged, plus those two values,
 * to formsField$lambda$5. The object is itself a two-argument function, so it can be stored
 * wherever such a function is expected.
 */
package com.solneno.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Restart callback that re-invokes the form field with the arguments it was first composed with.
 */
public final class FormsExternalLambda14(
    private val value: String?,
    private val onValueChange: (String) -> Unit,
    private val label: String?,
    private val modifier: Modifier,
    private val placeholder: String?,
    private val hint: String?,
    private val suffix: String?,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val singleLine: Boolean,
    private val keyboardType: Int,
    private val imeAction: Int,
    private val maxLines: Int,
    private val leadingIcon: ImageVector?,
    private val trailing: (@Composable () -> Unit)?,
    private val error: String?,
    private val isError: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val defaultFlags: Int,
) : (Any?, Any?) -> Any? {

    /**
     * The two untyped parameters are cast to Composer and Int. Passing any other types throws
     * ClassCastException, and a null second argument also fails the Int cast.
     */
    override fun invoke(value2: Any?, value3: Any?): Any? {
        return `formsField$lambda$5`(
            this.value, this.onValueChange, this.label, this.modifier, this.placeholder, this.hint,
            this.suffix, this.enabled, this.readOnly, this.singleLine, this.keyboardType, this.imeAction,
            this.maxLines, this.leadingIcon, this.trailing, this.error, this.isError, this.changed,
            this.changed1, this.defaultFlags, value2 as Composer, value3 as Int
        )
    }
}
