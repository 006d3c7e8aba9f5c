/*
 * Produces the exterior directory by fetching a Context from its provider and handing it to
 * FileModule.getExteriorFile. The component passes the same scoped context provider it gives the
 * root factory, so both see one Context. A null result throws a NullPointerException, and the
 * constructor asserts only run when Java assertions are enabled.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProvideExteriorFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<Context> contextProvider;

  public FileModule_ProvideExteriorFileFactory(
      FileModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
      File exteriorFile = module.getExteriorFile(contextProvider.get());
      if (exteriorFile == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
      return exteriorFile;
  }

  public static Factory<File> create(
      FileModule module, Provider<Context> contextProvider) {
    return new FileModule_ProvideExteriorFileFactory(module, contextProvider);
  }
}
