/*
 * Renders the receipt data to a bitmap with toBitmap(2f), then sends it through EscPos.print to
 * the printer at addr with the given width, returning that call's String result.
 */
package com.solneno.app.ui.screens.pos

import android.content.Context

import com.solneno.app.util.EscPos
import com.solneno.app.util.ReceiptData
import com.solneno.app.util.toBitmap

class PosPrintTask(private val context: Context, private val addr: String, private val data: ReceiptData, private val width: Int) {
    suspend fun run(): String? {
        return EscPos.print(context, addr, data.toBitmap(2f), width)
    }
}
