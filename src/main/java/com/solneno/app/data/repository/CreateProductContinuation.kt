/*
 * Keeps a suspended createProduct call's state; on resume it stores the outcome and calls
 * createProduct again with itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.solneno.app.data.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// State machine continuation of SolneNoRepository.createProduct; resuming re-enters createProduct.
private class CreateProductContinuation(
    private val repository: SolneNoRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var savedArg: Any? = null
    var result: Any? = null

    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the step bits, so a label of 1 becomes Int.MIN_VALUE + 1.
        label = label or Int.MIN_VALUE
        // The cast exposes createProduct's continuation parameter, so this object is passed as
        // that continuation.
        return (SolneNoRepository::createProduct as (SolneNoRepository, Any?, Continuation<Any?>) -> Any?)(
            repository, null, this
        )
    }
}
