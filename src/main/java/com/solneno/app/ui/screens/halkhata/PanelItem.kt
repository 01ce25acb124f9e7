package com.solneno.app.ui.screens.halkhata

/**
 * ফ্লো-তে একটি প্যানেল আইটেম; [gapAfterRel] হলো এর পরের আপেক্ষিক ফাঁক।
 */
internal class PanelItem(val gapAfterRel: Float) : FlowItem()
