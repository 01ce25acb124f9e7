/*
 * Supplies the SolneNoDao binding: each get() fetches a SolneNoDatabase from its provider and
 * passes it to AppModule.INSTANCE.dao.
 */
package com.solneno.app.di;

import com.solneno.app.data.local.SolneNoDao;
import com.solneno.app.data.local.SolneNoDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_DaoFactory implements Factory<SolneNoDao> {
  private final Provider<SolneNoDatabase> dbProvider;

  public AppModule_DaoFactory(Provider<SolneNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SolneNoDao get() {
    return dao(dbProvider.get());
  }

  public static AppModule_DaoFactory create(Provider<SolneNoDatabase> dbProvider) {
    return new AppModule_DaoFactory(dbProvider);
  }

  public static SolneNoDao dao(SolneNoDatabase db) {
    // Throws on a null result from the module method, so callers of get() or dao() get either a
    // non-null DAO or an exception.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.dao(db));
  }
}
