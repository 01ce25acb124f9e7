/*
 * Presents a flow of any element type as a String? flow by collecting it through a
 * RawStringFlowCollector cast to accept Any?.
 */
package com.solneno.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class RawStringFlow(private val flow: Flow<*>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) =
        flow.collect(RawStringFlowCollector(collector) as FlowCollector<Any?>)
}
