/*
 * A Dagger members injector for BuyCodePresenter. injectMembers first runs the injector for the
 * BasePresenter supertype, then assigns apiService from its provider. create is a static factory
 * that wraps the same constructor.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuyCodePresenter_MembersInjector implements MembersInjector<BuyCodePresenter> {
  private final MembersInjector<BasePresenter<BuyCodeActivity>> supertypeInjector;
  private final Provider<ApiService> apiServiceProvider;

  public BuyCodePresenter_MembersInjector(
      MembersInjector<BasePresenter<BuyCodeActivity>> supertypeInjector,
      Provider<ApiService> apiServiceProvider) {
    // Java assert statements only check anything when assertions are enabled, so without them a
    // null argument is stored silently.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(BuyCodePresenter instance) {
    // Rejects a null target before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls the provider on every injection. Whether this yields a shared or a new ApiService
    // depends on the provider's binding.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<BuyCodePresenter> create(
      MembersInjector<BasePresenter<BuyCodeActivity>> supertypeInjector,
      Provider<ApiService> apiServiceProvider) {
    return new BuyCodePresenter_MembersInjector(supertypeInjector, apiServiceProvider);
  }
}
