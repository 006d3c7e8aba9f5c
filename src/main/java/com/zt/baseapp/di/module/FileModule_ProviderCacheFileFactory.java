/*
 * Derives the cache directory from the root directory provider: get pulls the root File, then
 * FileModule.getCacheFile creates the cache subfolder under it if it is missing. Because the root
 * provider is scoped, repeated calls reuse one root File. A null result throws a
 * NullPointerException, as in the other factories.
 */
package com.zt.baseapp.di.module;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProviderCacheFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<File> rootFileProvider;

  public FileModule_ProviderCacheFileFactory(
      FileModule module, Provider<File> rootFileProvider) {
    assert module != null;
    this.module = module;
    assert rootFileProvider != null;
    this.rootFileProvider = rootFileProvider;
  }

  @Override
  public File get() {
     File cacheFile = module.getCacheFile(rootFileProvider.get());
      if (cacheFile == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
      return cacheFile;

  }

  public static Factory<File> create(
      FileModule module, Provider<File> rootFileProvider) {
    return new FileModule_ProviderCacheFileFactory(module, rootFileProvider);
  }
}
