/*
 * Dagger factory that joins an OkHttpClient and a base URL, each from its own provider, into a
 * Retrofit through ApiModule.createRetrofit.
 */
package com.bramevan.businesscard.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitDaoFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> baseUrlProvider;

  public ApiModule_ProvideRetrofitDaoFactory(
      ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are asked on every get(), the client first and then the URL, matching
    // createRetrofit's (client, baseUrl) order. A base URL that Retrofit rejects fails here with
    // Retrofit's own exception, before the null check is reached.
    Retrofit provided = module.createRetrofit(okHttpClientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(
      ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    return new ApiModule_ProvideRetrofitDaoFactory(
        module, okHttpClientProvider, baseUrlProvider);
  }
}
