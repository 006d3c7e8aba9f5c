/*
 * Dagger factory that supplies the application Context from AppModule.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

public final class AppModule_ProvidesAppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesAppContextFactory(AppModule module) {
    // This check only runs when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
      Context context = module.getApplicationContext();
      // A null context from the module becomes a NullPointerException here, because the provider
      // is not marked nullable.
      if (context == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
      return context;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvidesAppContextFactory(module);
  }
}
