/*
 * Declares the assisted factory through which SyncWorker instances are created for the worker
 * framework.
 */
package com.solneno.app.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
