/*
 * Sends an already rendered bitmap to the printer at addr through EscPos.print with the given
 * width, returning that call's String result unchanged.
 */
package com.solneno.app.ui.screens.pos

import android.content.Context
import android.graphics.Bitmap

import com.solneno.app.util.EscPos

class PosAutoPrintTask(private val context: Context, private val addr: String, private val bmp: Bitmap, private val width: Int) {
    suspend fun run(): String? {
        return EscPos.print(context, addr, bmp, width)
    }
}
