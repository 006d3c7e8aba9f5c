/*
 * Produces the root directory by asking the context provider for a Context and passing it to
 * FileModule.getRootFile, which creates the folder if needed. A null result becomes a
 * NullPointerException. Because get calls the module every time, the component's ScopedProvider
 * wrapper is what limits the directory check to a single run.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProvideDirFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<Context> contextProvider;

  public FileModule_ProvideDirFileFactory(
      FileModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
     File file = module.getRootFile(contextProvider.get());
      if (file == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
      return file;
  }

  public static Factory<File> create(
      FileModule module, Provider<Context> contextProvider) {
    return new FileModule_ProvideDirFileFactory(module, contextProvider);
  }
}
