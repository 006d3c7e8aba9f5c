/*
 * Dagger factory that returns the header-building callback from ApiModule.getPublicParams.
 */
package com.bramevan.businesscard.di.module;

import com.zt.baseapp.network.IBuildPublicParams;

import dagger.internal.Factory;

public final class ApiModule_ProvidePublicParamsFactory implements Factory<IBuildPublicParams> {
  private final ApiModule module;

  public ApiModule_ProvidePublicParamsFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IBuildPublicParams get() {
    // Whatever instance comes back, it delegates to the static addPublicHeaders, so every result
    // adds the same headers; a null result throws NullPointerException.
    IBuildPublicParams provided = module.getPublicParams();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IBuildPublicParams> create(ApiModule module) {
    return new ApiModule_ProvidePublicParamsFactory(module);
  }
}
