package com.solneno.app.ui.components

import com.solneno.app.util.bnDateTime

/** A server/device time stamp as the list shows it (date and time in the active language); "" for none. */
fun String?.formattedDate(): String = bnDateTime(this, withDay = false)
