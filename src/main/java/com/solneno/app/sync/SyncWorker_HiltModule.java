/*
 * Registers SyncWorker's assisted factory in a string-keyed map of worker factories, using the
 * worker's fully qualified class name as the key.
 */
package com.solneno.app.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.solneno.app.sync.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SyncWorker_AssistedFactory factory);
}
