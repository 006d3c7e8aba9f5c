/*
 * Dagger factory that builds the OkHttpClient from the public-parameters provider through
 * ApiModule.createOkHttpClient.
 */
package com.bramevan.businesscard.di.module;

import com.zt.baseapp.network.IBuildPublicParams;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<IBuildPublicParams> paramsProvider;

  public ApiModule_ProvideOkHttpClientFactory(
      ApiModule module, Provider<IBuildPublicParams> paramsProvider) {
    assert module != null;
    this.module = module;
    assert paramsProvider != null;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here: every get() fetches an IBuildPublicParams and builds a new client
    // with its own interceptors and connection pool, so whether one client is shared depends on
    // how callers hold this factory.
    OkHttpClient provided = module.createOkHttpClient(paramsProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(
      ApiModule module, Provider<IBuildPublicParams> paramsProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(module, paramsProvider);
  }
}
