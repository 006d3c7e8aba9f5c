/*
 * Supplies the application's Resources from the module and throws a NullPointerException when the
 * module returns null, rather than passing null on to callers. The component wraps it in a
 * ScopedProvider, so get normally runs once per component.
 */
package com.zt.baseapp.di.module;

import android.content.res.Resources;

import dagger.internal.Factory;

public final class AppModule_ProvideResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  public AppModule_ProvideResourcesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Resources get() {
      Resources resources = module.getResources();
      if (resources == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
      return resources;
  }

  public static Factory<Resources> create(AppModule module) {
    return new AppModule_ProvideResourcesFactory(module);
  }
}
