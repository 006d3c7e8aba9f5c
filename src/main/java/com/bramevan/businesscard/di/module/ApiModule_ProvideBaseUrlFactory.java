/*
 * Dagger factory for the base URL string, taken from ApiModule.getBaseUrl.
 */
package com.bramevan.businesscard.di.module;

import dagger.internal.Factory;

public final class ApiModule_ProvideBaseUrlFactory implements Factory<String> {
  private final ApiModule module;

  public ApiModule_ProvideBaseUrlFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // The value is read again on every get(), so the api.baseUrl system property is checked on
    // each call.
    String provided = module.getBaseUrl();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(ApiModule module) {
    return new ApiModule_ProvideBaseUrlFactory(module);
  }
}
