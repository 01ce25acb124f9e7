package com.solneno.app.data.local

import kotlinx.coroutines.flow.FlowCollector

/** Forwards each upstream element as a string; null stays null. */
class RawStringFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value?.toString())
}
