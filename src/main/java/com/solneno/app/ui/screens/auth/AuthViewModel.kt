package com.solneno.app.ui.screens.auth

/**
 * Hard-coded Bengali category labels; a top-level public val, readable outside the ViewModel.
 */
val BUSINESS_CATEGORIES_FALLBACK = listOf(
    "মুদি দোকান", "জেনারেল স্টোর", "ফার্মেসি", "ফ্যাশন বুটিক",
    "কাপড়ের দোকান", "ইলেকট্রনিক্স", "মোবাইল শপ", "হার্ডওয়্যার",
    "রেস্টুরেন্ট", "ফলমূল ও শাকসবজি", "পাইকারি পণ্য",
    "অনলাইন শপ", "জুতা ও চামড়াজাত", "অন্যান্য"
)
