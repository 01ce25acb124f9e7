package com.solneno.app.ui.screens.halkhata

/**
 * ফ্লো-তে একটি প্যানেল আইটেম; [gapAfterRel] হলো এর পরের আপেক্ষিক ফাঁক।
 */
internal data class PanelItem(override val gapAfterRel: Float) : FlowItem()
