package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/** নগদ প্রবাহ ব্রেকডাউনের এক row — `{"code":1000,"name":"Sales","amount":6000}`। */
@Serializable
data class CashFlowLine(val code: Int = 0, val name: String = "", val amount: Double = 0.0)
