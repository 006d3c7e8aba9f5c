/*
 * Supplies the module's Application to the component and turns a null result into a
 * NullPointerException, so a missing Application is reported at the first lookup instead of being
 * handed on. The static create is the entry point the component uses.
 */
package com.zt.baseapp.di.module;

import android.app.Application;

import dagger.internal.Factory;

public final class AppModule_ProvideAppFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideAppFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
      Application application = module.getApplication();
      if (application == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
      return application;

  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvideAppFactory(module);
  }
}
