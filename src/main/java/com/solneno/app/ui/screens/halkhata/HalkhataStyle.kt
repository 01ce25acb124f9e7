/*
 * Card designs, each pairing a stored string key with a label that tr builds from Bengali and
 * English text.
 */
package com.solneno.app.ui.screens.halkhata

import com.solneno.app.ui.theme.tr

// ৬টা কার্ড ডিজাইন
enum class HalkhataStyle(val key: String) {
    CLASSIC("classic"), ROYAL("royal"), MIDNIGHT("midnight"), FESTIVE("festive"), SKY("sky"), TRADITIONAL("traditional");
    val label get() = when (this) { CLASSIC -> tr("ঐতিহ্য", "Classic"); ROYAL -> tr("রয়েল", "Royal"); MIDNIGHT -> tr("রাত", "Midnight");
        FESTIVE -> tr("উৎসব", "Festive"); SKY -> tr("আকাশ", "Sky"); TRADITIONAL -> tr("লাল-সোনালি", "Red & Gold") }
    /**
     * A null or unknown key falls back to CLASSIC, so an unrecognised saved key still gives a
     * usable style.
     */
    companion object { fun fromKey(key: String?) = values().firstOrNull { it.key == key } ?: CLASSIC }
}
